/*
 * Carries one season's data, filled by Gson from JSON keys such as "air_date" and "season_number",
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, or every later field is read from the
 * wrong position. Each nullable Integer is written as a presence byte, followed by the int only
 * when the byte is 1. posterPath is the only field that is not final, so it can be changed after
 * construction.
 */
package com.sollano.ixbenia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SeasonModel implements Parcelable {
    @Expose
    @SerializedName("air_date")
    public final String airDate;
    @Expose
    @SerializedName("episode_count")
    public final Integer episodeCount;
    @Expose
    @SerializedName("id")
    public final Integer id;
    @Expose
    @SerializedName("name")
    public final String name;
    @Expose
    @SerializedName("overview")
    public final String overview;
    @Expose
    @SerializedName("poster_path")
    public String posterPath;
    @Expose
    @SerializedName("season_number")
    public final Integer seasonNumber;



    // Reads fields in exactly the order writeToParcel wrote them. For example, episodeCount 10
    // arrives as byte 1 then int 10, while a null id arrives as a lone byte 0 with no int after
    // it.
    public SeasonModel(Parcel in) {
        this.airDate = in.readString();
        if (in.readByte() == 0) {
            this.episodeCount = null;
        } else {
            this.episodeCount = in.readInt();
        }
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        this.name = in.readString();
        this.overview = in.readString();
        this.posterPath = in.readString();
        if (in.readByte() == 0) {
            this.seasonNumber = null;
        } else {
            this.seasonNumber = in.readInt();
        }
    }

    // Android calls this to rebuild SeasonModel objects and arrays from a Parcel; it only
    // delegates to the Parcel constructor.
    public static final Creator<SeasonModel> CREATOR = new Creator<SeasonModel>() {
        @Override
        public SeasonModel createFromParcel(Parcel in) {
            return new SeasonModel(in);
        }

        @Override
        public SeasonModel[] newArray(int size) {
            return new SeasonModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.airDate);
        if (this.episodeCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.episodeCount);
        }
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        dest.writeString(this.name);
        dest.writeString(this.overview);
        dest.writeString(this.posterPath);
        if (this.seasonNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.seasonNumber);
        }
    }
}
