package com.sollano.ixbenia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One movie or series of a TMDB list; series carry their title in name.
 */
public class MovieModel implements Parcelable {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("poster_path")
    @Expose
    private String posterPath;

    @SerializedName("backdrop_path")
    @Expose
    private String backdropPath;

    @SerializedName("vote_average")
    @Expose
    private Double voteAverage;

    /**
     * Fields are read in exactly the order writeToParcel writes them. A presence byte of 0 means
     * null and no value follows.
     */
    protected MovieModel(Parcel in) {
        id = in.readByte() == 0 ? null : in.readInt();
        title = in.readString();
        name = in.readString();
        posterPath = in.readString();
        backdropPath = in.readString();
        voteAverage = in.readByte() == 0 ? null : in.readDouble();
    }

    public static final Creator<MovieModel> CREATOR = new Creator<MovieModel>() {
        @Override
        public MovieModel createFromParcel(Parcel in) {
            return new MovieModel(in);
        }

        @Override
        public MovieModel[] newArray(int size) {
            return new MovieModel[size];
        }
    };

    public Integer getId() {
        return id;
    }

    /** A series has no title: its name stands in. */
    public String getTitle() {
        // When both title and name are null, this returns null.
        return title != null ? title : name;
    }

    public String getName() {
        return name;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public Double getVoteAverage() {
        return voteAverage;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id 550 writes byte 1 and then int 550, while a null id writes only byte 0.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) dest.writeInt(id);
        // writeString accepts null, and readString gives null back, so the strings need no
        // presence byte.
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(posterPath);
        dest.writeString(backdropPath);
        dest.writeByte((byte) (voteAverage == null ? 0 : 1));
        if (voteAverage != null) dest.writeDouble(voteAverage);
    }
}
