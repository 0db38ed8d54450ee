package com.sollano.ixbenia.response;

import com.google.gson.annotations.SerializedName;
import com.sollano.ixbenia.models.MovieModel;

import java.util.List;

/**
 * One page of a TMDB movie or series list (categories, search, discover).
 */
public class MovieResponse {
    /**
     * Null when the reply has no results key. No paging fields are mapped.
     */
    @SerializedName("results")
    private List<MovieModel> results;

    public List<MovieModel> getResults() {
        return results;
    }
}
