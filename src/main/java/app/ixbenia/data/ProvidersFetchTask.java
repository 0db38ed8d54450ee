/*
 * Fetches watch-provider data for one movie or series id and posts it into a MediaViewModel.
 * requestType 0 calls movieProviders and fills movieProviders; every other value calls
 * serieProviders and fills serieProviders. The call blocks, so run belongs on a worker thread.
 * Non-200 replies and exceptions post null, so observers see a failure instead of stale providers.
 */
package app.ixbenia.data;

import app.handlers.ApiConfig;

import android.util.Log;

import com.sollano.ixbenia.response.MovieProvidersResponse;

import retrofit2.Call;
import retrofit2.Response;

public final class ProvidersFetchTask implements Runnable {
    public final MediaViewModel viewModel;
    /**
     * The movie or series id; neither request sends a language.
     */
    public final int id;
    public final int requestType;

    public ProvidersFetchTask(MediaViewModel viewModel, int id, int requestType) {
        this.requestType = requestType;
        this.viewModel = viewModel;
        this.id = id;
    }

    @Override
    public final void run() {
        MediaViewModel mediaViewModel;
        // Declared outside the switch, but only the series branch assigns it.
        Call serieCall;
        Response response;
        switch (requestType) {
            case 0:
                mediaViewModel = this.viewModel;
                try {
                    int id = this.id;
                    // Only the id and a key from ApiConfig go into the request.
                    Call call = PlayerResultListener.api.movieProviders(id, ApiConfig.getInstance().nextApiKey());
                    response = call.execute();
                    if (response.code() == 200) {
                        MovieProvidersResponse providers = (MovieProvidersResponse) response.body();
                        mediaViewModel.movieProviders.postValue(providers);
                    } else {
                        // The log message carries only the error body, after a colon prefix.
                        Log.i("tag", ": " + response.errorBody().string());
                        mediaViewModel.movieProviders.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.movieProviders.postValue(null);
                }
                return;
            default:
                mediaViewModel = this.viewModel;
                try {
                    int id = this.id;
                    serieCall = PlayerResultListener.api.serieProviders(id, ApiConfig.getInstance().nextApiKey());
                    response = serieCall.execute();
                    if (response.code() == 200) {
                        MovieProvidersResponse providers = (MovieProvidersResponse) response.body();
                        mediaViewModel.serieProviders.postValue(providers);
                    } else {
                        Log.i("tag", ": " + response.errorBody().string());
                        mediaViewModel.serieProviders.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.serieProviders.postValue(null);
                }
                return;
        }
    }
}
