package com.sollano.ixbenia.response;

import com.google.gson.annotations.SerializedName;
import com.sollano.ixbenia.models.ActorModel;

import java.util.List;

/**
 * One page of people, from the popular list or a person search.
 */
public class PopularActorsResponse {
    /**
     * Only results is mapped, so each reply yields one page without its page counts.
     */
    @SerializedName("results")
    private List<ActorModel> results;

    public List<ActorModel> getResults() {
        return results;
    }
}
