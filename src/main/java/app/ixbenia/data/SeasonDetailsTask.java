package app.ixbenia.data;

import app.handlers.ApiConfig;
import app.tabs.TabsCallback;
import app.tabs.TabsCallbackStub;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import com.sollano.ixbenia.response.SeasonDetailsResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Multipurpose task: 0 loads season details, 1 starts a foreground service, and 2 forwards a
 * resize callback.
 */
public final class SeasonDetailsTask implements Runnable {
    public final Object viewModel;
    public final int tvId;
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

    /**
     * This constructor fixes mode 2; tvId and seasonNumber become the two int arguments of
     * onActivityResized.
     */
    public SeasonDetailsTask(TabsCallbackStub viewModel, int tvId, int seasonNumber, Bundle language) {
        requestType = 2;
        this.viewModel = viewModel;
        this.tvId = tvId;
        this.seasonNumber = seasonNumber;
        this.language = language;
    }

    @Override
    public final void run() {
        MediaViewModel mediaViewModel;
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
                        mediaViewModel.seasonDetails.i(seasonDetailsResponse);
                    } else {
                        Log.i("tag", "Error: " + response.errorBody().string());
                        mediaViewModel.seasonDetails.i(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaViewModel.seasonDetails.i(null);
                }
                return;
            case 1:
                int sdk = Build.VERSION.SDK_INT;
                Notification queryIntent = (Notification) this.language;
                int id = this.tvId;
                SystemForegroundService service = (SystemForegroundService) this.viewModel;
                // API 29 and above take the foreground service type, carried in seasonNumber;
                // older versions use the two-argument overload.
                if (sdk >= 29) {
                    service.startForeground(id, queryIntent, this.seasonNumber);
                } else {
                    service.startForeground(id, queryIntent);
                }
                return;
            default:
                TabsCallback tabsCallback = ((TabsCallbackStub) this.viewModel).callback;
                int m = this.seasonNumber;
                Bundle bundle = (Bundle) language;
                tabsCallback.onActivityResized(this.tvId, m, bundle);
                break;
        }
    }
}
