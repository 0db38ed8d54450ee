/*
 * Handles the end of an FCM token fetch. On failure it logs a warning and stops. On success it
 * builds a TokenEntry from the token, the current time and the device's manufacturer, model and OS
 * release, then writes it to the child of the tokens reference named by the device's ANDROID_ID.
 * TokenUploadListener receives the result of that write.
 */
package app.handlers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.sollano.ixbenia.models.DeviceInfo;
import com.sollano.ixbenia.models.TokenEntry;

import java.util.concurrent.ScheduledFuture;

/**
 * Uploads the FCM token with device details (kind 0, the only kind).
 */
public final class TokenInitListener implements OnCompleteListener {
    /**
     * The constructor always sets kind to 0, so run always takes the one case.
     */
    private final int kind;
    private final Object owner;
    private final Object context;
    private final Object tokens;

    public TokenInitListener(ApiConfig owner, Context context, DatabaseReference tokens) {
        this.kind = 0;
        this.owner = owner;
        this.context = context;
        this.tokens = tokens;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0:
                if (!task.isSuccessful()) {
                    Log.w("token_init", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                String token = (String) task.getResult();
                Log.d("token_init", "Generated Token");

                // Keying by ANDROID_ID gives each device a single entry, and setValue replaces
                // whatever a previous token upload stored there.
                String deviceId = Settings.Secure.getString(((Context) context).getContentResolver(), Settings.Secure.ANDROID_ID);
                // Epoch milliseconds.
                long timestamp = System.currentTimeMillis();

                DeviceInfo deviceInfo = new DeviceInfo(
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.RELEASE
                );

                TokenEntry tokenEntry = new TokenEntry(token, timestamp, deviceInfo);
                ((DatabaseReference) tokens).child(deviceId).setValue(tokenEntry).addOnCompleteListener(new TokenUploadListener());
                break;
        }
    }
}
