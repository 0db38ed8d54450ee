/*
 * Fetches one page of a movie or series category list and publishes it into the matching LiveData
 * of a MediaViewModel. requestType picks the endpoint: 0 calls getMoviesCategory and any other
 * value calls getSeriesCategory. listType then picks the target list: for movies 1 is popular, 2
 * top rated and 3 now playing; for series 2 is top rated and 3 on the air. Page 1 replaces the
 * list and later pages append to it. A failed request or an exception posts null to the same
 * target.
 */
package app.ixbenia.data;

import app.handlers.ApiConfig;

import android.util.Log;

import com.sollano.ixbenia.response.MovieResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class CategoryFetchTask implements Runnable {
    public final MediaViewModel viewModel;
    public final String category;
    public final String region;
    public final int page;
    /**
     * Target list: 1, 2 or 3 for movies, 2 or 3 for series. Any other value still runs the fetch,
     * but every switch falls through and nothing is posted.
     */
    public final int listType;
    /**
     * 0 means movies; every other value is handled as series by the default branch.
     */
    public final int requestType;

    public CategoryFetchTask(MediaViewModel viewModel, String category, String region, int page, int listType, int requestType) {
        this.requestType = requestType;
        this.viewModel = viewModel;
        this.category = category;
        this.page = page;
        this.region = region;
        this.listType = listType;
    }

    @Override
    public final void run() {
        switch (requestType) {
            case 0:
                int page = this.page;
                int listType = this.listType;
                MediaViewModel mediaViewModel = this.viewModel;
                try {
                    String category = this.category;
                    String region = this.region;
                    // Category and region are passed through as given, and a key is requested from
                    // ApiConfig for each call.
                    Call call = PlayerResultListener.api.getMoviesCategory(category, ApiConfig.getInstance().nextApiKey(), region, page);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        MovieResponse movies = (MovieResponse) response.body();
                        List movieDetailsList = new ArrayList(movies.getResults());
                        // Page 1 publishes the new page alone, replacing whatever the target held
                        // before.
                        if (page == 1) {
                            switch (listType) {
                                case 1 -> mediaViewModel.popularMovies.postValue(movieDetailsList);
                                case 2 -> mediaViewModel.topRatedMovies.postValue(movieDetailsList);
                                case 3 -> mediaViewModel.nowPlayingMovies.postValue(movieDetailsList);
                            }
                        } else {
                            switch (listType) {
                                case 1 -> {
                                    // Appends into the list object the LiveData already holds and
                                    // posts that same object again, so observers keeping the old
                                    // reference see it grow. With 20 stored items and a page 2 of
                                    // 20, the posted list has 40. If page 1 never posted, getValue
                                    // is null, addAll throws, and the catch posts null.
                                    List existingMovies = (List) mediaViewModel.popularMovies.getValue();
                                    existingMovies.addAll(movieDetailsList);
                                    mediaViewModel.popularMovies.postValue(existingMovies);
                                }
                                case 2 -> {
                                    List existingMovies = (List) mediaViewModel.topRatedMovies.getValue();
                                    existingMovies.addAll(movieDetailsList);
                                    mediaViewModel.topRatedMovies.postValue(existingMovies);
                                }
                                case 3 -> {
                                    List existingMovies = (List) mediaViewModel.nowPlayingMovies.getValue();
                                    existingMovies.addAll(movieDetailsList);
                                    mediaViewModel.nowPlayingMovies.postValue(existingMovies);
                                }
                            }
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        // The error posts null to the same list picked by listType, so observers
                        // of that list can tell the load failed.
                        switch (listType) {
                            case 1 -> mediaViewModel.popularMovies.postValue(null);
                            case 2 -> mediaViewModel.topRatedMovies.postValue(null);
                            case 3 -> mediaViewModel.nowPlayingMovies.postValue(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions land here and clear the target list to null. These include a body
                    // without results and a failed read of the error body.
                    switch (listType) {
                        case 1 -> mediaViewModel.popularMovies.postValue(null);
                        case 2 -> mediaViewModel.topRatedMovies.postValue(null);
                        case 3 -> mediaViewModel.nowPlayingMovies.postValue(null);
                    }
                }
                return;
            // Series branch: same flow as movies, but there is no series list for listType 1, so
            // that value fetches and then posts nothing.
            default:
                page = this.page;
                listType = this.listType;
                mediaViewModel = this.viewModel;
                try {
                    String category = this.category;
                    String region = this.region;
                    Call call = PlayerResultListener.api.getSeriesCategory(category, ApiConfig.getInstance().nextApiKey(), region, page);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        MovieResponse movies = (MovieResponse) response.body();
                        // Series results are read through the same MovieResponse type that the
                        // movie branch uses.
                        List seriesList = new ArrayList(movies.getResults());
                        if (page == 1) {
                            switch (listType) {
                                case 2 -> mediaViewModel.topRatedSeries.postValue(seriesList);
                                case 3 -> mediaViewModel.onTheAirSeries.postValue(seriesList);
                            }
                        } else {
                            switch (listType) {
                                case 2 -> {
                                    List existingMovies = (List) mediaViewModel.topRatedSeries.getValue();
                                    existingMovies.addAll(seriesList);
                                    mediaViewModel.topRatedSeries.postValue(existingMovies);
                                }
                                case 3 -> {
                                    List existingSeries = (List) mediaViewModel.onTheAirSeries.getValue();
                                    existingSeries.addAll(seriesList);
                                    mediaViewModel.onTheAirSeries.postValue(existingSeries);
                                }
                            }
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        switch (listType) {
                            case 2 -> mediaViewModel.topRatedSeries.postValue(null);
                            case 3 -> mediaViewModel.onTheAirSeries.postValue(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    switch (listType) {
                        case 2 -> mediaViewModel.topRatedSeries.postValue(null);
                        case 3 -> mediaViewModel.onTheAirSeries.postValue(null);
                    }
                }
                return;
        }
    }
}
