package com.sollano.ixbenia.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One movie with the appended credits, videos, recommendations, similar and external_ids. The
 * nested parts have the same JSON shape as the series ones.
 */
public class MovieDetailsResponse {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("overview")
    public String overview;
    @SerializedName("release_date")
    public String releaseDate;
    /**
     * Boxed, so a missing runtime stays null rather than reading as 0.
     */
    @SerializedName("runtime")
    public Integer runtime;
    @SerializedName("vote_average")
    public Double voteAverage;
    @SerializedName("poster_path")
    public String posterPath;
    @SerializedName("backdrop_path")
    public String backdropPath;
    @SerializedName("genres")
    public List<Genre> genres;
    @SerializedName("production_companies")
    public List<ProductionCompany> productionCompanies;
    @SerializedName("production_countries")
    public List<ProductionCountry> productionCountries;
    @SerializedName("spoken_languages")
    public List<SpokenLanguage> spokenLanguages;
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
     * These subclasses add nothing and take their fields from the series shapes. Changing a series
     * class changes how movies parse too.
     */
    public static class Genre extends SeriesDetailsResponse.Genre {}

    public static class ProductionCompany extends SeriesDetailsResponse.ProductionCompany {}

    public static class ProductionCountry extends SeriesDetailsResponse.ProductionCountry {}

    public static class SpokenLanguage extends SeriesDetailsResponse.SpokenLanguage {}

    public static class ExternalIds extends SeriesDetailsResponse.ExternalIds {}

    public static class Credits extends SeriesDetailsResponse.Credits {}

    public static class Page extends SeriesDetailsResponse.Page {}

    /**
     * Each item of the videos list parses as this subclass.
     */
    public static class Result extends SeriesDetailsResponse.Result {}

    /**
     * Declared here, not inherited, so its list holds this file's Result type rather than the
     * series one.
     */
    public static class Videos {
        @SerializedName("results")
        public List<Result> results;
    }
}
