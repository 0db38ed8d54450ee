package com.sollano.ixbenia.models;

/**
 * One title the bot's reply names: its kind ("movie" or a series) and year narrow the search.
 */
public class GeminiMovieModel {
    /**
     * A boxed Long, so a reply without a year can leave this null rather than 0.
     */
    private Long primary_release_year;
    private String title;
    private String type;

    public GeminiMovieModel(Long primary_release_year, String title, String type) {
        this.primary_release_year = primary_release_year;
        this.title = title;
        this.type = type;
    }

    public Long getPrimary_release_year() {
        return primary_release_year;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
