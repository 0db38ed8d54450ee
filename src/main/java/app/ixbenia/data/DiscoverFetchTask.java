package app.ixbenia.data;

import app.handlers.ApiConfig;

import android.util.Log;

import com.sollano.ixbenia.response.MovieResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches one discover page filtered by sort order, year and region.
 */
public final class DiscoverFetchTask implements Runnable {
    public final MediaViewModel viewModel;
    public final String sortOrder;
    public final Integer year;
    public final String region;
    public final int page;
    public final int requestType;

    public DiscoverFetchTask(MediaViewModel viewModel, String sortOrder, Integer year, String region, int page, int requestType) {
        this.requestType = requestType;
        this.viewModel = viewModel;
        this.sortOrder = sortOrder;
        this.region = region;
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
                    String sortOrder = this.sortOrder;
                    String region = this.region;
                    // Language comes from the static ApiConfig.language, not from the task; year
                    // may be null.
                    Call call = PlayerResultListener.api.discoverMovie(ApiConfig.getInstance().nextApiKey(), ApiConfig.language, page, year, region, sortOrder);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        MovieResponse movies = (MovieResponse) response.body();
                        List movieDetailsList = new ArrayList(movies.getResults());
                        // Page 1 replaces the results; any other page appends to the existing list
                        // and fails into the catch block if no list was posted yet.
                        if (this.page == 1) {
                            mediaViewModel.discoveredMovies.postValue(movieDetailsList);
                        } else {
                            List existingMovies = new ArrayList((List) mediaViewModel.discoveredMovies.getValue());
                            existingMovies.addAll(movieDetailsList);
                            mediaViewModel.discoveredMovies.postValue(existingMovies);
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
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
                    String sortOrder = this.sortOrder;
                    String region = this.region;
                    // Series discover results go to discoveredSeries, apart from the movie results.
                    Call call = PlayerResultListener.api.discoverSeries(ApiConfig.getInstance().nextApiKey(), ApiConfig.language, page, year, region, sortOrder);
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
