/*
 * Loads one detail record, or one page of popular actors, and publishes it into a MediaViewModel.
 * requestType chooses the call: 0 for actor details, 1 for movie details, 2 for popular actors,
 * and any other value for series details. Each branch runs its request on the calling thread. It
 * posts the parsed body on a 200 reply and posts null on any other status or an exception. Detail
 * requests pass a comma-separated list of extra sections, such as credits and external_ids, so one
 * call brings the related data along.
 */
package app.ixbenia.data;

import app.handlers.ApiConfig;

import android.util.Log;

import com.sollano.ixbenia.response.ActorDetailsResponse;
import com.sollano.ixbenia.response.MovieDetailsResponse;
import com.sollano.ixbenia.response.PopularActorsResponse;
import com.sollano.ixbenia.response.SeriesDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class DetailsFetchTask implements Runnable {
    public final MediaViewModel viewModel;
    /**
     * An id for the detail branches, but the popular-actors branch (2) reads it as the page
     * number.
     */
    public final int id;
    public final String language;
    public final int requestType;

    public DetailsFetchTask(MediaViewModel viewModel, int id, String language, int requestType) {
        this.requestType = requestType;
        this.viewModel = viewModel;
        this.id = id;
        this.language = language;
    }

    /**
     * Builds the movie-details call without running it; run executes it. nextApiKey is called once
     * for the message and once more for the request, so removing the message changes how often a
     * key is requested.
     */
    public static Call movieDetailsCall(int id, String language) {
        // The debug message is built but never written out
        new StringBuilder("getMovie: ").append(id).append(" api key: ").append(ApiConfig.getInstance().nextApiKey()).append(" language: ").append(language).toString();
        return PlayerResultListener.api.getMovieById(id, ApiConfig.getInstance().nextApiKey(), language, "credits,videos,recommendations,similar,external_ids");
    }

    @Override
    public final void run() {
        switch (requestType) {
            case 0:
                MediaViewModel viewModel = this.viewModel;
                try {
                    int id = this.id;
                    String language = this.language;
                    // Asks for movie credits, TV credits and external ids along with the actor
                    // record.
                    Call call = PlayerResultListener.api.getActorById(id, ApiConfig.getInstance().nextApiKey(), language, "movie_credits,tv_credits,external_ids");
                    Response response = call.execute();
                    if (response.code() == 200) {
                        ActorDetailsResponse actorDetailsResponse = (ActorDetailsResponse) response.body();
                        viewModel.actor.postValue(actorDetailsResponse);
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        viewModel.actor.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewModel.actor.postValue(null);
                }
                return;
            case 1:
                viewModel = this.viewModel;
                try {
                    Call call = movieDetailsCall(this.id, this.language);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        MovieDetailsResponse movieResponse = (MovieDetailsResponse) response.body();
                        viewModel.movieById.postValue(movieResponse);
                    } else {
                        // Unlike the other branches, errors here are logged under the getMovieById
                        // tag.
                        Log.i("getMovieById", "Error: " + response.errorBody().string());
                        viewModel.movieById.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewModel.movieById.postValue(null);
                }
                return;
            case 2:
                // id doubles as the page number here: page 1 replaces popularActors and any other
                // page appends to it.
                int page = this.id;
                MediaViewModel mediaViewModel = this.viewModel;
                try {
                    String language = this.language;
                    Call call = PlayerResultListener.api.getPopularActors(ApiConfig.getInstance().nextApiKey(), language, page);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        PopularActorsResponse popularActorsResponse = (PopularActorsResponse) response.body();
                        List actors = new ArrayList<>(popularActorsResponse.getResults());
                        if (page == 1) {
                            mediaViewModel.popularActors.postValue(actors);
                        } else {
                            // Adds into the list the LiveData already holds and posts that same
                            // object back, so 20 actors plus a 20-actor page gives 40. If no
                            // earlier page was posted, getValue is null, addAll throws and the
                            // catch posts null.
                            List existingActors = (List) mediaViewModel.popularActors.getValue();
                            existingActors.addAll(actors);
                            mediaViewModel.popularActors.postValue(existingActors);
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        mediaViewModel.popularActors.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.popularActors.postValue(null);
                }
                return;
            // Every requestType other than 0, 1 and 2 lands here and loads series details.
            default:
                viewModel = this.viewModel;
                try {
                    int id = this.id;
                    String language = this.language;
                    Call call = PlayerResultListener.api.getSeriesDetails(id, ApiConfig.getInstance().nextApiKey(), language, "credits,videos,recommendations,similar,external_ids");
                    Response response = call.execute();
                    if (response.code() == 200) {
                        SeriesDetailsResponse seriesResponse = (SeriesDetailsResponse) response.body();
                        viewModel.seriesDetails.postValue(seriesResponse);
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        viewModel.seriesDetails.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewModel.seriesDetails.postValue(null);
                }
                return;
        }
    }
}
