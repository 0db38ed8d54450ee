/*
 * A single task-completion listener shared by several flows, where kind decides how target, first
 * and second are read. Kinds 0 and 1 run a password update after a successful task. Kind 2 loads
 * API settings from a database snapshot into an ApiConfig and then requests the plugin list. Kind
 * 3 checks the device id stored for the user and sets the request allowance, and kind 4 hands the
 * task to RatingManager. Each branch casts its fields, so a kind paired with the wrong objects
 * throws ClassCastException.
 */
package app.handlers;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.activities.TaskCompleteDispatcher;
import com.sollano.ixbenia.interfaces.InitCallback;
import com.sollano.ixbenia.interfaces.InitializationCallback;
import com.sollano.ixbenia.interfaces.PluginsApiService;
import com.sollano.ixbenia.utils.RatingManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.dispatch.Dispatcher;
import app.request.RequestContext;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class TaskCompleteHandler implements OnCompleteListener {

    public final int kind;

    public final Object target;

    public final Object first;

    public final Object second;

    public TaskCompleteHandler(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onComplete(Task task) {

        // A kind outside 0 to 4 matches no case, and the completed task is ignored.
        switch (kind) {
            // Kinds 0 and 1 differ only in the listener type passed on; on success the email in
            // first is recorded before the password update goes on.
            case 0 -> {
                var value = (AuthManager) target;
                var dispatcher = (TaskCompleteDispatcher) second;

                // On failure the email is not recorded and no password update runs. The task goes
                // straight to the listener in second, so the caller still learns the outcome.
                if (task.isSuccessful()) {
                    value.recordEmail((String) first);
                    value.updatePassword(dispatcher);
                } else {
                    dispatcher.onComplete(task);
                }
            }
            case 1 -> {
                var value = (AuthManager) target;
                var handler = (TaskResultHandler) second;

                if (task.isSuccessful()) {
                    value.recordEmail((String) first);
                    value.updatePassword(handler);
                } else {
                    handler.onComplete(task);
                }
            }
            case 2 -> {
                // For kind 2, first is the HomeActivity passed on to the plugin request, and
                // second is the callback that hears about errors.
                var value = (ApiConfig) target;
                var callback = (InitCallback) second;

                if (task.isSuccessful()) {
                    var result = (DataSnapshot) task.getResult();
                    if (result.exists()) {
                        // Collect the string values of every child node
                        DataSnapshot geminiKeys = result.child("GEMINI_API_KEYS");
                        ArrayList geminiList = new ArrayList<>();
                        Iterator iterator = geminiKeys.getChildren().iterator();
                        // Null children are skipped, so a node with no usable values leaves the
                        // existing key list in place.
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            DataSnapshot entry = (DataSnapshot) iterator.next();
                            String key = (String) entry.getValue(String.class);
                            if (key != null) {
                                geminiList.add(key);
                            }
                        }
                        if (!geminiList.isEmpty()) {
                            value.geminiApiKeys = geminiList;
                        }
                        String modelName = (String) result.child("GEMINI_MODEL_NAME").getValue(String.class);
                        value.playerAdsDelay = (Long) result.child("PLAYER_ADS_DELAY").getValue(Long.class);
                        // A missing model name keeps the current one.
                        if (modelName != null) {
                            value.geminiModelName = modelName;
                        }
                        DataSnapshot tmdbKeys = result.child("TMDB_API_KEYS");
                        ArrayList tmdbList = new ArrayList<>();
                        iterator = tmdbKeys.getChildren().iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            DataSnapshot entry = (DataSnapshot) iterator.next();
                            String key = (String) entry.getValue(String.class);
                            if (key != null) {
                                tmdbList.add(key);
                            }
                        }
                        if (!tmdbList.isEmpty()) {
                            value.tmdbApiKeys = tmdbList;
                        }
                        // The static plugin lists are reset before the request, so a repeated load
                        // starts from empty lists instead of adding to the old ones.
                        ApiConfig.plugins = new ArrayList<>();
                        ApiConfig.pluginSources = new ArrayList<>();
                        value.credentialsLoaded();
                        var pluginsHandler = new RequestContext(value, (HomeActivity) first, callback);
                        // The plugin request runs asynchronously, so initialized is set below
                        // before its response arrives. The response goes to a Dispatcher built
                        // around the RequestContext with kind 3.
                        new Retrofit.Builder().baseUrl(ApiConfig.pluginsBaseUrl)
                                .addConverterFactory(GsonConverterFactory.create()).build()
                                .create(PluginsApiService.class).getPlugins().enqueue((Callback) new Dispatcher(pluginsHandler, 3));
                        value.initialized = true;
                        return;
                    }
                    // A successful read of an absent node sets no field and leaves initialized
                    // unset.
                    callback.onError("No credentials data found");
                } else {
                    callback.onError(task.getException().getMessage());
                }
            }
            case 3 -> {
                var value = (RequestLimiter) target;
                var callback = (InitializationCallback) second;

                if (task.isSuccessful()) {
                    // For kind 3, first is this device's id and the snapshot holds the id already
                    // stored for the user.
                    String storedDeviceId = (String) ((DataSnapshot) task.getResult()).getValue();
                    String deviceId = (String) first;
                    // With no stored id, this device is claimed, the ads counter starts at 0 and 5
                    // requests are granted. The two writes are not awaited, so onInitialized fires
                    // before they finish.
                    if (storedDeviceId == null) {
                        var user = (FirebaseUser) value.apiService;
                        String uid = user.getUid();
                        DatabaseReference database = value.tokenStore;
                        database.child(uid).child("device_id").setValue(deviceId);
                        database.child(user.getUid()).child("requests/totalAdsWatched").setValue(0);
                        value.setRemainingRequests(5);
                        callback.onInitialized();
                    } else if (!storedDeviceId.equals(deviceId)) {
                        value.setRemainingRequests(0);
                        SharedPreferences.Editor editor = value.prefs.edit();
                        editor.putLong("last_request_reset", System.currentTimeMillis());
                        editor.apply();
                        callback.onInitialized();
                    } else {
                        // Same device as stored: nothing to change.
                        callback.onInitialized();
                    }
                } else {
                    callback.onError(task.getException());
                }
            }
            case 4 -> {
                // Kind 4 leaves all handling, success or failure, to RatingManager.
                RatingManager.onReviewInfoReady((RatingManager) target, (Activity) first, (RatingCompleteListener) second, task);
            }
        }
    }
}
