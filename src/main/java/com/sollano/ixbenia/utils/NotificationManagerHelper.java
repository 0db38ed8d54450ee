/*
 * Decides when to offer the Android 13+ notification permission and shows a custom dialog that
 * leads to the system prompt. Allow dismisses the dialog, requests POST_NOTIFICATIONS and records
 * that it asked. Decline dismisses it, stores the decline time and records the same flag.
 * shouldShowPermissionDialog reads that stored decline time, so after a decline the dialog stays
 * hidden for two hours.
 */
package com.sollano.ixbenia.utils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.sollano.ixbenia.R;

public class NotificationManagerHelper {

  /**
   * Equals 7,200,000 ms. Only a decline older than this lets the dialog show again.
   */
  private static final long NOTIFICATION_ASK_INTERVAL = 2 * 60 * 60 * 1000; // 2 hours in milliseconds
  private static final String PREF_NOTIFICATION_PERMISSION_ASKED = "notification_permission_asked";
  private static final String PREF_LAST_NOTIFICATION_DECLINE = "last_notification_decline";
  /**
   * Request code passed to requestPermissions; the activity's permission-result callback receives
   * the same value.
   */
  public static final int NOTIFICATION_PERMISSION_CODE = 100;

  private final Context context;
  private final SharedPreferences preferences;

  public NotificationManagerHelper(Context context) {
    this.context = context;
    // All state lives in this preferences file, so separate helper instances see the same decline
    // time.
    this.preferences = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
  }

  /**
   * Static bridge that calls the given helper's private allow handler.
   */
  public static void onAllowClicked(NotificationManagerHelper helper, AlertDialog dialog, Activity activity, View view) {
      helper.allowNotifications(dialog, activity, view);
  }

  private void allowNotifications(AlertDialog dialog, Activity activity, View view) {
      dialog.dismiss();
      requestNotificationPermission(activity);
      markPermissionDialogShown();
  }

  public static void onDeclineClicked(NotificationManagerHelper helper, AlertDialog dialog, View view) {
      helper.declineNotifications(dialog, view);
  }

  private void declineNotifications(AlertDialog dialog, View view) {
      dialog.dismiss();
      preferences.edit()
          .putLong(PREF_LAST_NOTIFICATION_DECLINE, System.currentTimeMillis())
          .apply();
      markPermissionDialogShown();
  }

  public void markPermissionDialogShown() {
    preferences.edit().putBoolean(PREF_NOTIFICATION_PERMISSION_ASKED, true).apply();
  }

  public void requestNotificationPermission(Activity activity) {
    // Below Android 13 (TIRAMISU) notifications need no runtime grant, so nothing is requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
    }
  }

  public boolean shouldShowPermissionDialog() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      return false;
    }

    boolean hasPermission =
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED;

    if (hasPermission) {
      return false;
    }

    // A missing entry reads as 0 and lets the dialog show at once. Example: a decline at time t
    // and a check at t plus three hours gives 10,800,000 > 7,200,000, so it shows.
    long lastDeclineTime = preferences.getLong(PREF_LAST_NOTIFICATION_DECLINE, 0);
    long now = System.currentTimeMillis();

    return !hasPermission
        && (lastDeclineTime == 0 || (now - lastDeclineTime) > NOTIFICATION_ASK_INTERVAL);
  }

  public void showNotificationPermissionDialog(final Activity activity) {
      if (!shouldShowPermissionDialog()) {
          return;
      }
      try {
          Thread.sleep(1000);
      } catch (InterruptedException e) {
          e.printStackTrace();
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      // Inflated with no parent, so the layout must contain btn_allow and btn_decline for the
      // lookups below to find buttons.
      View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_notification_permission, null);
      builder.setView(customView);
      AlertDialog dialog = builder.create();

      Button btnAllow = customView.findViewById(R.id.btn_allow);
      Button btnDecline = customView.findViewById(R.id.btn_decline);

      btnAllow.setOnClickListener(view -> allowNotifications(dialog, activity, view)
      );

      btnDecline.setOnClickListener(view -> declineNotifications(dialog, view));
      dialog.show();
  }
}
