/*
 * Fetches one discover page of movies or series, filtered by genre and year and sorted by sortBy,
 * then publishes it into a MediaViewModel. requestType 0 calls discoverMovie and fills
 * discoveredMovies; any other value calls discoverSeries and fills discoveredSeries. The language
 * comes from the static ApiConfig.language, not from the task. Page 1 replaces the list and later
 * pages copy and extend it. A non-200 reply or an exception posts null.
 */
package app.ixbenia.data;

import app.handlers.ApiConfig;

import android.util.Log;

import com.sollano.ixbenia.response.MovieResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches one discover page filtered by genre and year, in the given sort order.
 */
public final class DiscoverFetchTask implements Runnable {
    public final MediaViewModel viewModel;
    public final String genre;
    /**
     * Boxed, so it may be null; it is passed to the request unchanged.
     */
    public final Integer year;
    public final String sortBy;
    public final int page;
    /**
     * 0 selects movies; every other value selects series.
     */
    public final int requestType;

    public DiscoverFetchTask(MediaViewModel viewModel, String genre, Integer year, String sortBy, int page, int requestType) {
        this.requestType = requestType;
        this.viewModel = viewModel;
        this.genre = genre;
        this.sortBy = sortBy;
        this.year = year;
        this.page = page;
    }

    @Override
    public final void run() {
        MediaViewModel mediaViewModel;
        switch (requestType) {
            case 0:
                mediaViewModel = this.viewModel;
                try {
                    String genre = this.genre;
                    String sortBy = this.sortBy;
                    // The language is read when run executes, so a change to ApiConfig.language
                    // before then affects this request.
                    Call call = PlayerResultListener.api.discoverMovie(ApiConfig.getInstance().nextApiKey(), ApiConfig.language, page, year, sortBy, genre);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        MovieResponse movies = (MovieResponse) response.body();
                        List movieDetailsList = new ArrayList(movies.getResults());
                        // The choice rests on the page number, not on the result size, so an empty
                        // page 1 still replaces the list with an empty one.
                        if (this.page == 1) {
                            mediaViewModel.discoveredMovies.postValue(movieDetailsList);
                        } else {
                            // Copies the current list, so the posted list is a new object: 20
                            // stored plus 20 new posts 40. If nothing was posted before, copying
                            // null throws and the catch posts null.
                            List existingMovies = new ArrayList((List) mediaViewModel.discoveredMovies.getValue());
                            existingMovies.addAll(movieDetailsList);
                            mediaViewModel.discoveredMovies.postValue(existingMovies);
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        // Any status other than 200 logs the error body and clears
                        // discoveredMovies to null.
                        mediaViewModel.discoveredMovies.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.discoveredMovies.postValue(null);
                }
                return;
            default:
                mediaViewModel = this.viewModel;
                try {
                    String genre = this.genre;
                    String sortBy = this.sortBy;
                    // Series discover results go to discoveredSeries, apart from the movie results.
                    Call call = PlayerResultListener.api.discoverSeries(ApiConfig.getInstance().nextApiKey(), ApiConfig.language, page, year, sortBy, genre);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        MovieResponse movies = (MovieResponse) response.body();
                        List movieDetailsList = new ArrayList(movies.getResults());
                        if (this.page == 1) {
                            mediaViewModel.discoveredSeries.postValue(movieDetailsList);
                        } else {
                            List existingMovies = new ArrayList((List) mediaViewModel.discoveredSeries.getValue());
                            existingMovies.addAll(movieDetailsList);
                            mediaViewModel.discoveredSeries.postValue(existingMovies);
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        mediaViewModel.discoveredSeries.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.discoveredSeries.postValue(null);
                }
                return;
        }
    }
}
