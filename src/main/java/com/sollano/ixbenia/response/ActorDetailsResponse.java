package com.sollano.ixbenia.response;

import com.google.gson.annotations.SerializedName;
import com.sollano.ixbenia.models.MovieModel;

import java.util.List;

/**
 * One person with the appended movie_credits, tv_credits and external_ids.
 */
public class ActorDetailsResponse {
    /**
     * Gson fills these fields from the JSON keys, so renaming a field is safe but changing a key
     * string is not.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("biography")
    private String biography;
    @SerializedName("birthday")
    private String birthday;
    /**
     * A primitive int, so a missing or null gender reads as 0.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("known_for_department")
    private String knownForDepartment;
    @SerializedName("place_of_birth")
    private String placeOfBirth;
    /**
     * Boxed, so it stays null when the key is absent.
     */
    @SerializedName("popularity")
    private Double popularity;
    @SerializedName("profile_path")
    private String profilePath;
    /**
     * Stays null when the reply has no external_ids key.
     */
    @SerializedName("external_ids")
    public ExternalIds externalIds;
    @SerializedName("movie_credits")
    public MovieCredits movies;
    @SerializedName("tv_credits")
    public TvCredits series;

    public String getName() {
        return name;
    }

    public String getBiography() {
        return biography;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getKnownForDepartment() {
        return knownForDepartment;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public Double getPopularity() {
        return popularity;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public static class ExternalIds {
        @SerializedName("facebook_id")
        public String facebookId;
        @SerializedName("instagram_id")
        public String instagramId;
        @SerializedName("twitter_id")
        public String twitterId;
    }

    /**
     * The movie and TV credit lists both parse into MovieModel.
     */
    public static class MovieCredits {
        @SerializedName("cast")
        private List<MovieModel> cast;

        /**
         * Returns the parsed list itself, and null when the cast key is absent.
         */
        public List<MovieModel> getActorMovies() {
            return cast;
        }
    }

    public static class TvCredits {
        @SerializedName("cast")
        private List<MovieModel> cast;

        public List<MovieModel> getActorSeries() {
            return cast;
        }
    }
}
