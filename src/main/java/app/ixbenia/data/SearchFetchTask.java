/*
 * Runs one page of a text search for movies or series and publishes the results into a
 * MediaViewModel. requestType 0 calls searchMovie and fills movies; any other value calls
 * searchSeries and fills searchedSeries. Query, language and an optional year are passed straight
 * to the request. Page 1 replaces the list and later pages copy the stored list and extend it. A
 * non-200 reply or an exception posts null.
 */
package app.ixbenia.data;

import app.handlers.ApiConfig;

import android.util.Log;

import com.sollano.ixbenia.response.MovieResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class SearchFetchTask implements Runnable {
    public final MediaViewModel viewModel;
    public final String query;
    public final int page;
    public final String language;
    /**
     * Boxed, so it may be null; it is passed to the request as is.
     */
    public final Long year;
    /**
     * 0 selects movie search; every other value selects series search.
     */
    public final int requestType;

    public SearchFetchTask(MediaViewModel viewModel, String query, int page, String language, Long year, int requestType) {
        this.requestType = requestType;
        this.viewModel = viewModel;
        this.query = query;
        this.page = page;
        this.language = language;
        this.year = year;
    }

    @Override
    public final void run() {
        MediaViewModel mediaViewModel;
        switch (requestType) {
            case 0:
                mediaViewModel = this.viewModel;
                try {
                    String query = this.query;
                    int page = this.page;
                    String language = this.language;
                    Long year = this.year;
                    Call call = PlayerResultListener.api.searchMovie(ApiConfig.getInstance().nextApiKey(), query, language, page, year);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        MovieResponse movieResponse = (MovieResponse) response.body();
                        List movies = new ArrayList(movieResponse.getResults());
                        // The choice rests on the page number alone, so an empty page 1 still
                        // replaces the list with an empty one.
                        if (this.page == 1) {
                            mediaViewModel.movies.postValue(movies);
                        } else {
                            // Copies before appending, so the LiveData gets a new list object: 20
                            // stored results and 20 from page 2 posts 40. When the list is still
                            // null, the copy throws and the catch posts null, which also drops
                            // earlier pages.
                            List existingMovies = new ArrayList((List) mediaViewModel.movies.getValue());
                            existingMovies.addAll(movies);
                            mediaViewModel.movies.postValue(existingMovies);
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        // Posting null here replaces any earlier pages, so observers must handle a
                        // null list.
                        mediaViewModel.movies.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.movies.postValue(null);
                }
                return;
            default:
                mediaViewModel = this.viewModel;
                try {
                    String query = this.query;
                    int page = this.page;
                    String language = this.language;
                    Long year = this.year;
                    // Results for series go to searchedSeries, kept apart from the movie
                    // search results.
                    Call call = PlayerResultListener.api.searchSeries(ApiConfig.getInstance().nextApiKey(), query, language, page, year);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        MovieResponse movieResponse = (MovieResponse) response.body();
                        List movies = new ArrayList(movieResponse.getResults());
                        if (this.page == 1) {
                            mediaViewModel.searchedSeries.postValue(movies);
                        } else {
                            // Same copy-and-append as the movie branch, applied to searchedSeries.
                            List existingMovies = new ArrayList((List) mediaViewModel.searchedSeries.getValue());
                            existingMovies.addAll(movies);
                            mediaViewModel.searchedSeries.postValue(existingMovies);
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        mediaViewModel.searchedSeries.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.searchedSeries.postValue(null);
                }
                return;
        }
    }
}
