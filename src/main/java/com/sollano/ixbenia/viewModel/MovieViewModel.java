package com.sollano.ixbenia.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.sollano.ixbenia.models.repositories.MovieRepository;
import com.sollano.ixbenia.models.MovieModel;

import java.util.List;

/**
 * Every method passes through to the MovieRepository singleton, so all instances share the same
 * LiveData and paging state.
 */
public class MovieViewModel extends ViewModel {
    private final MovieRepository mMovieRepository;

    public MovieViewModel() {
        mMovieRepository = MovieRepository.getInstance();
    }

    public LiveData getSearchedActors() {
        return mMovieRepository.getSearchedActors();
    }

    /**
     * The "Api" methods start a request whose results arrive through the matching LiveData getter;
     * each "next" method loads the following page of the list last requested.
     */
    public void searchActorsApi(String query, String apiKey, int page) {
        mMovieRepository.searchActorsApi(query, apiKey, page);
    }

    /**
     * Depends on the query and page kept by the repository from the last searchActorsApi call.
     */
    public void searchNextPageActors() {
        mMovieRepository.searchNextPageActors();
    }

    public LiveData getActor() {
        return mMovieRepository.getActor();
    }

    public void getActorByIdApi(int actorId, String apiKey) {
        mMovieRepository.getActorByIdApi(actorId, apiKey);
    }

    public void getNextPopularActors() {
        mMovieRepository.getNextPopularActors();
    }

    public LiveData getPopularActors() {
        return mMovieRepository.getPopularActors();
    }

    // Fetch popular actors from the repository
    public void getPopularActorsApi(int page, String apiKey) {
        mMovieRepository.getPopularActorsApi(page, apiKey);
    }

    /**
     * The movieId argument is passed through as given; it may be null since it is a boxed Long.
     */
    public void searchMovieApi(String query, int year, String apiKey, Long movieId) {
        mMovieRepository.searchMovieApi(query, year, apiKey, movieId);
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

    public void getNowPlayingMoviesApi(String apiKey, String region, int page) {
        mMovieRepository.getNowPlayingMoviesApi(apiKey, region, page);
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
     * releaseYear is a boxed Integer and may be null.
     */
    public void getMoviesDiscoveredApi(String apiKey, Integer releaseYear, String language, int page) {
        mMovieRepository.getMoviesDiscoveredApi(apiKey, releaseYear, language, page);
    }

    public void getDiscoveredMoviesNext() {
        mMovieRepository.getDiscoveredMoviesNext();
    }

    public LiveData getMovieById() {
        return mMovieRepository.getMovieById();
    }

    public void getMovieByIdApi(int movieId, String apiKey) {
        mMovieRepository.getMovieByIdApi(movieId, apiKey);
    }

    /**
     * Resets the single-movie result so a new screen does not first show the movie loaded before.
     */
    public void ClearMovieById() {
        mMovieRepository.ClearMovieById();
    }

    public LiveData getTopRatedMovies() {
        return mMovieRepository.getTopRatedMovies();
    }

    public void getTopRatedMoviesApi(String apiKey, String region, int page) {
        mMovieRepository.getTopRatedMoviesApi(apiKey, region, page);
    }

    public void getNextTopRatedMovies() {
        mMovieRepository.getNextTopRatedMovies();
    }

    public LiveData<List<MovieModel>> getPopularMovies() {
        return mMovieRepository.getPopularMovies();
    }

    public void getPopularMoviesApi(String apiKey, String region, int page) {
        mMovieRepository.getPopularMoviesApi(apiKey, region, page);
    }

    public void getNextPopularMoviesApi() {
        mMovieRepository.getNextPopularMoviesApi();
    }
}
