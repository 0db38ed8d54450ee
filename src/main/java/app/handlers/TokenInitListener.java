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
 * kind 0 uploads the FCM token with device details; kind 1 clears a pending token entry when its
 * task ends.
 */
public final class TokenInitListener implements OnCompleteListener {
    private final int kind;
    private final Object owner;
    private final Object target;
    private final Object source;

    public TokenInitListener(ApiConfig owner, Context target, DatabaseReference source) {
        this.kind = 0;
        this.owner = owner;
        this.target = target;
        this.source = source;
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

                // ANDROID_ID is the document key, so each device keeps one token entry that is
                // overwritten.
                String deviceId = Settings.Secure.getString(((Context) target).getContentResolver(), Settings.Secure.ANDROID_ID);
                long timestamp = System.currentTimeMillis();

                DeviceInfo deviceInfo = new DeviceInfo(
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.RELEASE
                );

                TokenEntry tokenEntry = new TokenEntry(token, timestamp, deviceInfo);
                ((DatabaseReference) source).child(deviceId).setValue(tokenEntry).addOnCompleteListener(new TokenUploadListener());
                break;
        }
    }
}
