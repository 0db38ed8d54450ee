/*
 * Runs one actor-search request for a query, page and language and posts the result into the
 * searchedActors LiveData of a MediaViewModel. run blocks on the network call, so it belongs on a
 * worker thread. Page 1 starts a new list and later pages extend the stored one. A non-200 reply
 * or an exception posts null.
 */
package app.ixbenia.data;

import app.handlers.ApiConfig;
import android.app.Service;
import android.content.Intent;

import android.util.Log;

import com.sollano.ixbenia.response.PopularActorsResponse;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class ActorSearchTask implements Runnable {
    /**
     * Cast to MediaViewModel in run outside the try block, so a wrong type throws instead of
     * posting null. query and language are cast inside the try.
     */
    public Object viewModel;
    public int page;
    public Object language;
    public Object query;
    /**
     * Only mode 0 has a branch in run; any other value would make run return without sending a
     * request.
     */
    public final int requestType;

    /**
     * This constructor always sets mode 0, the actor search.
     */
    public ActorSearchTask(MediaViewModel viewModel, String query, int page, String language) {
        requestType = 0;
        this.viewModel = viewModel;
        this.page = page;
        this.language = language;
        this.query = query;
    }

    @Override
    public final void run() {
        switch (this.requestType) {
            case 0:
                MediaViewModel mediaViewModel = (MediaViewModel) this.viewModel;
                try {
                    String query = (String) this.query;
                    int page = this.page;
                    String language = (String) this.language;
                    Call call = PlayerResultListener.api.searchActors(ApiConfig.getInstance().nextApiKey(), query, language, page, false);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        PopularActorsResponse popularActorsResponse = (PopularActorsResponse) response.body();
                        List actors = new ArrayList(popularActorsResponse.getResults());
                        // Page 1 replaces; later pages append to the list that page 1 set.
                        if (this.page == 1) {
                            mediaViewModel.searchedActors.postValue(actors);
                        } else {
                            // Copies before appending, so a new list object is posted: 20 stored
                            // actors plus 20 from page 2 posts a 40-item list. If nothing was
                            // posted yet, copying null throws and the catch posts null.
                            List existingActors = new ArrayList((List) mediaViewModel.searchedActors.getValue());
                            existingActors.addAll(actors);
                            mediaViewModel.searchedActors.postValue(existingActors);
                        }
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        mediaViewModel.searchedActors.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.searchedActors.postValue(null);
                }
                return;
        }
    }
}
