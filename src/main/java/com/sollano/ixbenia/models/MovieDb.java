package com.sollano.ixbenia.models;

/**
 * A favourite movie or series as the user's favourites store it; the no-argument constructor and
 * setters let the database map it.
 */
public class MovieDb {
    /**
     * Boxed types, so a missing id or vote stays null instead of 0.
     */
    private Integer id;
    private String title;
    private String posterPath;
    private Double voteAverage;

    public MovieDb() {}

    /**
     * Getter and setter names give the stored keys; after a rename, entries saved under the old
     * key no longer map.
     */
    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public Double getVoteAverage() {
        return voteAverage;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setVoteAverage(Double voteAverage) {
        this.voteAverage = voteAverage;
    }
}
