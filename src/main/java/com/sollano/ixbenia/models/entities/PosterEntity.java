/*
 * Holds a poster row for a movie or a series: title, image path, rating and a PosterType, with
 * both a movie id and a series id. Only id can change after construction, through setId; until
 * then it is 0.
 */
package com.sollano.ixbenia.models.entities;

import com.sollano.ixbenia.models.enums.PosterType;

public class PosterEntity {
    private int id;
    private int movieId;
    private String posterPath;
    private double rating;
    private PosterType posterType;
    private int seriesId;
    private String title;

    /**
     * Takes the title first and the two ids last, an order that differs from the field list.
     */
    public PosterEntity(String title, String posterPath, double rating, PosterType posterType, int movieId, int seriesId) {
        this.posterPath = posterPath;
        this.rating = rating;
        this.posterType = posterType;
        this.movieId = movieId;
        this.seriesId = seriesId;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public PosterType getPosterType() {
        return posterType;
    }

    public double getRating() {
        return rating;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }
}
