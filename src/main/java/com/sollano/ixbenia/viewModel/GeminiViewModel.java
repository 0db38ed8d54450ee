/*
 * Forwards Gemini requests to MovieRepository. getGeminiResponseApi starts a request with a model
 * name and a request body, and returns nothing. Results are read from the LiveData returned by
 * getGeminiResponse, and clearGeminiResponse leaves the clearing to the repository.
 */
package com.sollano.ixbenia.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sollano.ixbenia.models.GeminiModel;
import com.sollano.ixbenia.models.repositories.MovieRepository;
import com.sollano.ixbenia.response.GeminiResponse;

public class GeminiViewModel extends ViewModel {
    private final MovieRepository mMovieRepository;

    public GeminiViewModel() {
        mMovieRepository = MovieRepository.getInstance();
    }

    public LiveData<GeminiResponse> getGeminiResponse() {
        return mMovieRepository.getGeminiResponse();
    }

    public void getGeminiResponseApi(String modelName, GeminiModel geminiModel) {
        mMovieRepository.getGeminiResponseApi(modelName, geminiModel);
    }

    public void clearGeminiResponse() {

        mMovieRepository.clearGeminiResponse();
    }
}
