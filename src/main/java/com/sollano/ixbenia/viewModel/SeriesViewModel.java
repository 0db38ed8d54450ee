/*
 * Serves TV series data from MovieRepository to the UI with the same pattern as the movie view
 * model: getter, Api trigger and next-page method. All calls go through the
 * MovieRepository.getInstance() reference. Series details and season details each have a clear
 * method next to their fetch, and both clears are left to the repository.
 */
package com.sollano.ixbenia.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sollano.ixbenia.models.repositories.MovieRepository;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.response.MovieProvidersResponse;
import com.sollano.ixbenia.response.SeriesDetailsResponse;

import java.util.List;

public class SeriesViewModel extends ViewModel {

    private final MovieRepository mSeriesRepository;

    public SeriesViewModel() {
        mSeriesRepository = MovieRepository.getInstance();
    }

    /**
     * Maps to the repository's searchSeries(), while the trigger searchedSeries maps to
     * getSearchedSeriesApi, so the names here do not match the repository's one-to-one.
     */
    public LiveData<List<MovieModel>> getSearchedSeries() {
        return mSeriesRepository.searchSeries();
    }

    /**
     * releaseYear is a nullable Long here, but getDiscoveredSeriesApi takes an Integer year.
     */
    public void searchedSeries(String query, int page, String language, Long releaseYear) {
        mSeriesRepository.getSearchedSeriesApi(query, page, language, releaseYear);
    }

    public void searchNextPageSeries() {
        mSeriesRepository.searchNextPageSeries();
    }

    public LiveData getSeriesOnTheAir() {
        return mSeriesRepository.getSeriesOnTheAir();
    }

    /**
     * Takes no arguments; the repository decides which page of on-the-air series comes next.
     */
    public void getNextOnTheAirSeriesApi() {
        mSeriesRepository.getNextOnTheAirSeriesApi();
    }

    public void getOnTheAirSeriesApi(String category, String language, int page) {
        mSeriesRepository.getOnTheAirSeriesApi(category, language, page);
    }

    public LiveData getDiscoveredSeries() {
        return mSeriesRepository.getDiscoveredSeries();
    }

    public void getDiscoveredSeriesApi(String genre, Integer year, String sortBy, int page) {
        mSeriesRepository.getDiscoveredSeriesApi(genre, year, sortBy, page);
    }

    public void getDiscoveredSeriesNext() {
        mSeriesRepository.getDiscoveredSeriesNext();
    }

    public LiveData<MovieProvidersResponse> getSerieProviders() {
        return mSeriesRepository.getSerieProviders();
    }

    public void getSerieProvidersApi(int seriesId) {
        mSeriesRepository.getSerieProvidersApi(seriesId);
    }

    /**
     * Void trigger: the fetched details arrive through getSeriesDetails, and clearSeriesDetailsApi
     * leaves clearing them to the repository.
     */
    public void getSeriesDetailsApi(int seriesId) {
        mSeriesRepository.getSeriesDetailsApi(seriesId);
    }

    public LiveData<SeriesDetailsResponse> getSeriesDetails() {
        return mSeriesRepository.getSeriesDetails();
    }

    public void clearSeriesDetailsApi() {
        mSeriesRepository.clearSeriesDetailsApi();
    }

    /**
     * Season data needs both the series id and the season number; getSeasonDetails returns raw
     * LiveData, so its value must be cast.
     */
    public void getSeasonDetailsApi(int tvId, int seasonNumber) {
        mSeriesRepository.getSeasonDetailsApi(tvId, seasonNumber);
    }

    public LiveData getSeasonDetails() {
        return mSeriesRepository.getSeasonDetails();
    }

    public void clearSeasonDetails() {
        mSeriesRepository.clearSeasonDetails();
    }

    public LiveData getSeriesTopRated() {
        return mSeriesRepository.getSeriesTopRated();
    }

    public void getTopRatedSeriesApi(String category, String language, int page) {
        mSeriesRepository.getTopRatedSeriesApi(category, language, page);
    }

    public void getNextTopRatedSeriesApi() {
        mSeriesRepository.getNextTopRatedSeriesApi();
    }
}
