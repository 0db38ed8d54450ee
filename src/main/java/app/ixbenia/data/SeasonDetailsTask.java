/*
 * Fetches one season of a series by series id and season number and posts the parsed details into
 * the seasonDetails LiveData of a MediaViewModel. The request blocks, so run belongs on a worker
 * thread. A 200 reply posts the body; any other status or an exception posts null.
 */
package app.ixbenia.data;

import app.handlers.ApiConfig;
import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

import android.util.Log;

import com.sollano.ixbenia.response.SeasonDetailsResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads season details (requestType 0).
 */
public final class SeasonDetailsTask implements Runnable {
    /**
     * Stored as Object and cast to MediaViewModel in run, outside the try block, so any other type
     * throws ClassCastException instead of posting null.
     */
    public final Object viewModel;
    public final int tvId;
    /**
     * Cast to String inside the try block, so a wrong type here is caught and posts null.
     */
    public final Object language;
    public final int seasonNumber;
    public final int requestType;

    public SeasonDetailsTask(Object viewModel, int tvId, Object language, int seasonNumber, int requestType) {
        this.requestType = requestType;
        this.viewModel = viewModel;
        this.tvId = tvId;
        this.language = language;
        this.seasonNumber = seasonNumber;
    }

    @Override
    public final void run() {
        MediaViewModel mediaViewModel;
        // Only requestType 0 does anything; any other value returns without sending a request.
        switch (requestType) {
            case 0:
                mediaViewModel = (MediaViewModel) this.viewModel;
                try {
                    int tvId = this.tvId;
                    int seasonNumber = this.seasonNumber;
                    String language = (String) this.language;
                    Call call = PlayerResultListener.api.getSeasonDetails(tvId, seasonNumber, ApiConfig.getInstance().nextApiKey(), language);
                    Response response = call.execute();
                    if (response.code() == 200) {
                        SeasonDetailsResponse seasonDetailsResponse = (SeasonDetailsResponse) response.body();
                        mediaViewModel.seasonDetails.postValue(seasonDetailsResponse);
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        mediaViewModel.seasonDetails.postValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.seasonDetails.postValue(null);
                }
                return;
        }
    }
}
