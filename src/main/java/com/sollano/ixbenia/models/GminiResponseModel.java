/*
 * A mutable holder that pairs a response string with a list of GeminiMovieModel entries. The
 * constructor sets both, setters can replace either, and getters return the stored references as
 * they are.
 */
package com.sollano.ixbenia.models;

import java.util.List;

public class GminiResponseModel {
    private List<GeminiMovieModel> geminiMovieModels;
    private String response;

    public GminiResponseModel(List<GeminiMovieModel> geminiMovieModels, String response) {
        this.geminiMovieModels = geminiMovieModels;
        this.response = response;
    }

    public List<GeminiMovieModel> getGeminiMovieModels() {
        return geminiMovieModels;
    }

    public String getResponse() {
        return response;
    }

    public void setGeminiMovieModels(List<GeminiMovieModel> geminiMovieModels) {
        this.geminiMovieModels = geminiMovieModels;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
