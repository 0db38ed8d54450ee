/*
 * Retrofit declarations for a movie and TV web service under version path 3. They cover discovery,
 * category lists, search, details for movies, series, seasons and people, and watch-provider
 * lookups. Each call sends the API key as a query parameter. Callers must execute or enqueue the
 * returned Call themselves; nothing is sent until they do.
 */
package com.sollano.ixbenia.interfaces;

import com.sollano.ixbenia.response.ActorDetailsResponse;
import com.sollano.ixbenia.response.MovieDetailsResponse;
import com.sollano.ixbenia.response.MovieProvidersResponse;
import com.sollano.ixbenia.response.MovieResponse;
import com.sollano.ixbenia.response.PopularActorsResponse;
import com.sollano.ixbenia.response.SeasonDetailsResponse;
import com.sollano.ixbenia.response.SeriesDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MovieApi {

    /**
     * Retrofit leaves out any query parameter whose value is null, so passing a null year, sortBy
     * or genreId drops that filter. The primitive page is always sent.
     */
    @GET("3/discover/movie")
    Call<MovieResponse> discoverMovie(
            @Query("api_key") String apiKey,
            @Query("language") String language,
            @Query("page") int page,
            @Query("year") Integer year,
            @Query("sort_by") String sortBy,
            @Query("with_genres") String genreId
    );

    /**
     * Takes the same filters as discoverMovie, but the year goes to first_air_date_year, and the
     * results parse into the same MovieResponse type.
     */
    @GET("3/discover/tv")
    Call<MovieResponse> discoverSeries(
            @Query("api_key") String apiKey,
            @Query("language") String language,
            @Query("page") int page,
            @Query("first_air_date_year") Integer year,
            @Query("sort_by") String sortBy,
            @Query("with_genres") String genreId
    );


    /**
     * appendToResponse is passed through as given; a null value leaves the parameter out of the
     * request.
     */
    @GET("3/person/{person_id}")
    Call<ActorDetailsResponse> getActorById(
            @Path("person_id") int personId,
            @Query("api_key") String apiKey,
            @Query("language") String language,
            @Query("append_to_response") String appendToResponse
    );

    @GET("3/movie/{movie_id}")
    Call<MovieDetailsResponse> getMovieById(
            @Path("movie_id") int movieId,
            @Query("api_key") String apiKey,
            @Query("language") String language,
            @Query("append_to_response") String appendResponse
    );



    /**
     * category becomes a path segment, so its value picks the list endpoint under 3/movie;
     * Retrofit URL-encodes it before inserting it.
     */
    @GET("3/movie/{category}")
    Call<MovieResponse> getMoviesCategory(
            @Path("category") String category,
            @Query("api_key") String apiKey,
            @Query("language") String language,
            @Query("page") int page
    );

    /**
     * Unlike the relative "3/..." paths here, the leading slash resolves against the host root and
     * drops any base URL path, so the two forms reach the same place only when the base URL has no
     * path.
     */
    @GET("/3/person/popular")
    Call<PopularActorsResponse> getPopularActors(
            @Query("api_key") String apiKey,
            @Query("language") String language,
            @Query("page") int page
    );

    /**
     * Both path values are ints and are inserted as decimal text, for example tvId 1399 and season
     * 2 give 3/tv/1399/season/2.
     */
    @GET("3/tv/{tv_id}/season/{season_number}")
    Call<SeasonDetailsResponse> getSeasonDetails(
            @Path("tv_id") int tvId,
            @Path("season_number") int seasonNumber,
            @Query("api_key") String apiKey,
            @Query("language") String language
    );

    /**
     * The series counterpart of getMoviesCategory; its results also parse into MovieResponse.
     */
    @GET("3/tv/{category}")
    Call<MovieResponse> getSeriesCategory(
            @Path("category") String category,
            @Query("api_key") String apiKey,
            @Query("language") String language,
            @Query("page") int page
    );

    @GET("3/tv/{tv_id}")
    Call<SeriesDetailsResponse> getSeriesDetails(
            @Path("tv_id") int tvId,
            @Query("api_key") String apiKey,
            @Query("language") String language,
            @Query("append_to_response") String appendResponse
    );

    /**
     * Takes only the id and the key, with no language parameter, and is rooted at the host because
     * of the leading slash.
     */
    @GET("/3/movie/{movie_id}/watch/providers")
    Call<MovieProvidersResponse> movieProviders(
            @Path("movie_id") int movieId, @Query("api_key") String apiKey);



    /**
     * includeAdult is a primitive boolean, so it is always sent as "true" or "false".
     */
    @GET("3/search/person")
    Call<PopularActorsResponse> searchActors(
            @Query("api_key") String apiKey,
            @Query("query") String query,
            @Query("language") String language,
            @Query("page") int page,
            @Query("include_adult") boolean includeAdult
    );

    /**
     * releaseYear is a boxed Long; a null value leaves primary_release_year out of the request.
     */
    @GET("/3/search/movie")
    Call<MovieResponse> searchMovie(
            @Query("api_key") String apiKey, @Query("query") String query,
            @Query("language") String language, @Query("page") int page,
            @Query("primary_release_year") Long releaseYear);

    /**
     * Series filter the year by first_air_date_year where the movie search uses
     * primary_release_year.
     */
    @GET("/3/search/tv")
    Call<MovieResponse> searchSeries(
            @Query("api_key") String apiKey,
            @Query("query") String query,
            @Query("language") String language,
            @Query("page") int page,
            @Query("first_air_date_year") Long releaseYear);

    /**
     * Same response type as movieProviders, with the series id in the path instead of a movie id.
     */
    @GET("/3/tv/{tv_id}/watch/providers")
    Call<MovieProvidersResponse> serieProviders(
            @Path("tv_id") int tvId, @Query("api_key") String apiKey);
}
