/*
 * Gives UI code movie and actor data from MovieRepository and keeps no state except the repository
 * reference. Each feature follows one pattern. A getter returns the LiveData to observe, and a
 * void method ending in Api starts a load with explicit query, language or page arguments. A
 * no-argument next method asks for the following page. Because the Api methods return nothing,
 * results can only be read from the matching LiveData.
 */
package com.sollano.ixbenia.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sollano.ixbenia.models.repositories.MovieRepository;
import com.sollano.ixbenia.models.MovieModel;

import java.util.List;

public class MovieViewModel extends ViewModel {
    private final MovieRepository mMovieRepository;

    public MovieViewModel() {
        mMovieRepository = MovieRepository.getInstance();
    }

    /**
     * Several getters return raw LiveData, so callers must cast the values they receive; only
     * getMovies, getMoviesDiscovered and getPopularMovies declare List<MovieModel>.
     */
    public LiveData getSearchedActors() {
        return mMovieRepository.getSearchedActors();
    }

    public void searchActorsApi(String query, String language, int page) {
        mMovieRepository.searchActorsApi(query, language, page);
    }

    /**
     * Passes no query or page, so the repository alone decides what the next page is.
     */
    public void searchNextPageActors() {
        mMovieRepository.searchNextPageActors();
    }

    public LiveData getActor() {
        return mMovieRepository.getActor();
    }

    public void getActorByIdApi(int actorId, String language) {
        mMovieRepository.getActorByIdApi(actorId, language);
    }

    public void getNextPopularActors() {
        mMovieRepository.getNextPopularActors();
    }

    public LiveData getPopularActors() {
        return mMovieRepository.getPopularActors();
    }

    // Fetch popular actors from the repository
    public void getPopularActorsApi(int page, String language) {
        mMovieRepository.getPopularActorsApi(page, language);
    }

    /**
     * The releaseYear argument is passed through as given; it may be null since it is a boxed Long.
     */
    public void searchMovieApi(String query, int page, String language, Long releaseYear) {
        mMovieRepository.searchMovieApi(query, page, language, releaseYear);
    }

    public void searchNextPage() {
        mMovieRepository.searchNextPage();
    }

    public LiveData getMovieProviders() {
        return mMovieRepository.getMovieProviders();
    }

    public void getMovieProvidersApi(int movieId) {
        mMovieRepository.getMovieProvidersApi(movieId);
    }

    public LiveData getNowPlayingMovies() {
        return mMovieRepository.getNowPlayingMovies();
    }

    public void getNowPlayingMoviesApi(String category, String language, int page) {
        mMovieRepository.getNowPlayingMoviesApi(category, language, page);
    }

    public void getNowPlayingNextMovies() {
        mMovieRepository.getNowPlayingNextMovies();
    }

    public LiveData<List<MovieModel>> getMovies() {
        return mMovieRepository.getMovies();
    }

    public LiveData<List<MovieModel>> getMoviesDiscovered() {
        return mMovieRepository.getMoviesDiscovered();
    }

    /**
     * releaseYear is a boxed Integer here, while searchMovieApi takes a Long; both accept null,
     * but callers must supply the type each method declares.
     */
    public void getMoviesDiscoveredApi(String genre, Integer releaseYear, String sortBy, int page) {
        mMovieRepository.getMoviesDiscoveredApi(genre, releaseYear, sortBy, page);
    }

    public void getDiscoveredMoviesNext() {
        mMovieRepository.getDiscoveredMoviesNext();
    }

    public LiveData getMovieById() {
        return mMovieRepository.getMovieById();
    }

    public void getMovieByIdApi(int movieId, String language) {
        mMovieRepository.getMovieByIdApi(movieId, language);
    }

    /**
     * Hands clearing of the single-movie result to the repository; nothing in this class is reset.
     */
    public void ClearMovieById() {
        mMovieRepository.ClearMovieById();
    }

    public LiveData getTopRatedMovies() {
        return mMovieRepository.getTopRatedMovies();
    }

    public void getTopRatedMoviesApi(String category, String language, int page) {
        mMovieRepository.getTopRatedMoviesApi(category, language, page);
    }

    public void getNextTopRatedMovies() {
        mMovieRepository.getNextTopRatedMovies();
    }

    public LiveData<List<MovieModel>> getPopularMovies() {
        return mMovieRepository.getPopularMovies();
    }

    public void getPopularMoviesApi(String category, String language, int page) {
        mMovieRepository.getPopularMoviesApi(category, language, page);
    }

    /**
     * Despite its Api suffix this takes no arguments, like the other next-page methods.
     */
    public void getNextPopularMoviesApi() {
        mMovieRepository.getNextPopularMoviesApi();
    }
}
