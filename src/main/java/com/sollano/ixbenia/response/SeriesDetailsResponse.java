package com.sollano.ixbenia.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sollano.ixbenia.models.ActorModel;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.models.SeasonModel;

import java.util.List;

/**
 * One series with the appended credits, videos, recommendations, similar and external_ids. It is
 * parcelled as its own JSON, so every nested part travels with it.
 */
public class SeriesDetailsResponse implements Parcelable {
    /**
     * The mirror of writeToParcel, which writes one string. Both sides must stay a single
     * writeString and readString pair.
     */
    public static final Creator<SeriesDetailsResponse> CREATOR = new Creator<SeriesDetailsResponse>() {
        @Override
        public SeriesDetailsResponse createFromParcel(Parcel in) {
            // Any non-static, non-transient field survives the round trip only if Gson can
            // serialise and rebuild it, including private ones such as Credits.cast.
            return new Gson().fromJson(in.readString(), SeriesDetailsResponse.class);
        }

        @Override
        public SeriesDetailsResponse[] newArray(int size) {
            return new SeriesDetailsResponse[size];
        }
    };

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("overview")
    public String overview;
    @SerializedName("poster_path")
    public String posterPath;
    @SerializedName("backdrop_path")
    public String backdropPath;
    @SerializedName("first_air_date")
    public String firstAirDate;
    @SerializedName("vote_average")
    public Double voteAverage;
    /**
     * A primitive, so it reads as 0 when the key is absent.
     */
    @SerializedName("number_of_seasons")
    public int numberOfSeasons;
    @SerializedName("seasons")
    public List<SeasonModel> seasons;
    @SerializedName("genres")
    public List<Genre> genres;
    @SerializedName("production_companies")
    public List<ProductionCompany> productionCompanies;
    @SerializedName("production_countries")
    public List<ProductionCountry> productionCountries;
    @SerializedName("spoken_languages")
    public List<SpokenLanguage> spokenLanguages;
    @SerializedName("last_episode_to_air")
    public LastEpisodeToAir lastEpisodeToAir;
    @SerializedName("external_ids")
    public ExternalIds externalIds;
    @SerializedName("credits")
    public Credits credits;
    @SerializedName("videos")
    public Videos videos;
    @SerializedName("recommendations")
    public Page recommendations;
    @SerializedName("similar")
    public Page similar;

    /**
     * Nothing in the parcel is a file descriptor, so there are no special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested lists included, becomes one JSON string. Its size grows with
        // the cast and result lists, and it counts against the parcel's transaction limit.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * These nested classes are not final because MovieDetailsResponse subclasses each one.
     */
    public static class Genre {
        @SerializedName("name")
        public String name;
    }

    public static class ProductionCompany {
        @SerializedName("name")
        public String name;
        @SerializedName("origin_country")
        public String originCountry;
    }

    public static class ProductionCountry {
        @SerializedName("name")
        public String name;
    }

    public static class SpokenLanguage {
        @SerializedName("name")
        public String name;
    }

    public static class LastEpisodeToAir {
        @SerializedName("name")
        public String name;
        @SerializedName("still_path")
        public String stillPath;
        @SerializedName("overview")
        public String overview;
        @SerializedName("vote_average")
        public Double voteAverage;
        /**
         * Boxed, so missing season and episode numbers stay null rather than 0.
         */
        @SerializedName("season_number")
        public Integer seasonNumber;
        @SerializedName("episode_number")
        public Integer episodeNumber;
    }

    public static class ExternalIds {
        @SerializedName("imdb_id")
        public String imdbId;
        @SerializedName("facebook_id")
        public String facebookId;
        @SerializedName("instagram_id")
        public String instagramId;
        @SerializedName("twitter_id")
        public String twitterId;
    }

    /**
     * Unlike the actor's credits, this cast list parses into ActorModel.
     */
    public static class Credits {
        @SerializedName("cast")
        private List<ActorModel> cast;

        public List<ActorModel> getActors() {
            return cast;
        }
    }

    // A YouTube video: key is the video id.
    public static class Result {
        @SerializedName("key")
        public String key;
        @SerializedName("name")
        public String name;
    }

    public static class Videos {
        @SerializedName("results")
        public List<Result> results;
    }

    /**
     * Used for both recommendations and similar. Null when the key is absent.
     */
    public static class Page {
        @SerializedName("results")
        private List<MovieModel> results;

        public List<MovieModel> getResults() {
            return results;
        }
    }
}
