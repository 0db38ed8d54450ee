/*
 * A process-wide store for lists of movies, series and actors that are fetched elsewhere, plus
 * fixed tables that map genre names to numeric ids for movies and for series. Callers reach the
 * single instance through getInstance, fill the lists with setters and read them back. Each list
 * getter returns null until its setter has run. The genre tables are built on first access, and
 * the category lookups read through them.
 */
package com.sollano.ixbenia.models;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Data {

    /**
     * The single shared instance, created on the first getInstance call and reused after that.
     */
    private static Data sData;
    private HashMap<String, Integer> mMoviesGenres;
    private HashMap<String, Integer> mSeriesGenres;
    private List<MovieModel> nowPlayingMovies;
    private List<MovieModel> topRatedMovies;
    private List<ActorModel> mPopularActors;
    private List<MovieModel> popularMovies;
    private List<MovieModel> topRatedSeries;
    private List<MovieModel> onTheAirSeries;
    private List<MovieModel> mSlides;

    private Data() {
    }

    public static Data getInstance() {
        if (sData == null)
            sData = new Data();

        return sData;
    }


    /**
     * Returns the id for a movie genre name, or null when the name is absent. The match is exact
     * and case-sensitive: "Action" gives 28, while "action" gives null.
     */
    public Integer getMovieCategory(final String category) {
        if (this.getMoviesValues().containsKey(category))
            return this.getMoviesValues().get(category);

        return null;
    }

    /**
     * Builds the map on the first call and returns that same mutable map on every later call, so a
     * caller that edits it changes all later lookups.
     */
    public HashMap<String, Integer> getMoviesValues() {
        if (mMoviesGenres == null) {
            mMoviesGenres = new HashMap<>();

            mMoviesGenres.put("Action", 28);
            mMoviesGenres.put("Adventure", 12);
            mMoviesGenres.put("Animation", 16);
            mMoviesGenres.put("Comedy", 35);
            mMoviesGenres.put("Crime", 80);
            mMoviesGenres.put("Documentary", 99);
            mMoviesGenres.put("Drama", 18);
            mMoviesGenres.put("Family", 10751);
            mMoviesGenres.put("Fantasy", 14);
            mMoviesGenres.put("History", 36);
            mMoviesGenres.put("Horror", 27);
            mMoviesGenres.put("Music", 10402);
            mMoviesGenres.put("Mystery", 9648);
            mMoviesGenres.put("Romance", 10749);
            mMoviesGenres.put("Science Fiction", 878);
            mMoviesGenres.put("TV Movie", 10770);
            mMoviesGenres.put("Thriller", 53);
            mMoviesGenres.put("War", 10752);
            mMoviesGenres.put("Western", 37);
        }
        return mMoviesGenres;
    }

    /**
     * List getters return the stored reference itself, not a copy, and return null until the
     * matching setter has run.
     */
    public List<MovieModel> getNowPlayingMovies() {
        return nowPlayingMovies;
    }


    public List<MovieModel> getOnTheAirSeries() {
        return onTheAirSeries;
    }

    public List<ActorModel> getPopularActors() {
        return mPopularActors;
    }

    public List<MovieModel> getPopularMovies() {
        return popularMovies;
    }


    /**
     * The series counterpart of getMovieCategory over a different table: "Action" gives null here,
     * while "Action & Adventure" gives 10759.
     */
    public Integer getSeriesCategory(final String category) {
        if (this.getSeriesValues().containsKey(category))
            return this.getSeriesValues().get(category);
        else return null;
    }

    /**
     * Shares some names and ids with the movie table, such as "Comedy" mapping to 35, but uses
     * combined names like "Sci-Fi & Fantasy" that the movie table lacks.
     */
    public HashMap<String, Integer> getSeriesValues() {
        if (mSeriesGenres == null) {
            mSeriesGenres = new HashMap<>();

            mSeriesGenres.put("Action & Adventure", 10759);
            mSeriesGenres.put("Animation", 16);
            mSeriesGenres.put("Comedy", 35);
            mSeriesGenres.put("Crime", 80);
            mSeriesGenres.put("Documentary", 99);
            mSeriesGenres.put("Drama", 18);
            mSeriesGenres.put("Family", 10751);
            mSeriesGenres.put("Kids", 10762);
            mSeriesGenres.put("Mystery", 9648);
            mSeriesGenres.put("News", 10763);
            mSeriesGenres.put("Reality", 10764);
            mSeriesGenres.put("Sci-Fi & Fantasy", 10765);
            mSeriesGenres.put("Soap", 10766);
            mSeriesGenres.put("Talk", 10767);
            mSeriesGenres.put("War & Politics", 10768);
            mSeriesGenres.put("Western", 37);
        }
        return mSeriesGenres;
    }

    public List<MovieModel> getSlides() {
        return mSlides;
    }
    public List<MovieModel> getTopRatedMovies() {
        return topRatedMovies;
    }

    public List<MovieModel> getTopRatedSeries() {
        return topRatedSeries;
    }

    /**
     * Setters store the given list reference without copying it, so later changes to the caller's
     * list show up here.
     */
    public void setNowPlayingMovies(List<MovieModel> movieModels) {
        nowPlayingMovies = movieModels;
    }

    public void setOnTheAirSeries(List<MovieModel> seriesModel) {
        onTheAirSeries = seriesModel;
    }

    public void setPopularActors(List<ActorModel> actorModel) {
        mPopularActors = actorModel;
    }

    public void setPopularMovies(List<MovieModel> movieModels) {
        popularMovies = movieModels;
    }


    /**
     * Shuffles the caller's list in place, so the list must be modifiable, and then keeps a view
     * of its first six entries. subList throws IndexOutOfBoundsException when fewer than six items
     * are given. The view stays backed by the caller's list, so a later size change to that list
     * invalidates it.
     */
    public void setSlides(List<MovieModel> movieModels) {
        Collections.shuffle(movieModels);
        mSlides = movieModels.subList(0, 6);
    }

    public void setTopRatedMovies(List<MovieModel> movieModel) {
        topRatedMovies = movieModel;
    }

    public void setTopRatedSeries(List<MovieModel> seriesModel) {
        topRatedSeries = seriesModel;
    }
}
