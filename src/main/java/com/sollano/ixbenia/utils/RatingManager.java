/*
 * Offers the Google Play in-app review flow at most once per 30 days, tracked in private
 * preferences. maybeShowRatingDialog checks the stored flag and time, then asks ReviewManager for
 * a ReviewInfo and, on success, launches the flow. When the flow ends, the time is recorded and
 * the listener gets the flow's success. If the ReviewInfo request fails, the listener gets false
 * and nothing is recorded, so the next call tries again.
 */
package com.sollano.ixbenia.utils;

import app.task.LayoutInflaterHelper;

import app.handlers.RatingCompleteListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Locale;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class RatingManager {

    private static final String PREFS_NAME = "rating_prefs";
    private static final String KEY_RATING_SHOWN = "rating_shown";
    private static final String KEY_LAST_RATING_TIME = "last_rating_time";
    /**
     * 30*24*60*60 is the int 2,592,000. The L on 1000 makes the product the long 2,592,000,000,
     * which would not fit in an int.
     */
    private static final long RATING_INTERVAL = 30 * 24 * 60 * 60 * 1000L; // 30 ngày
    private ReviewManager reviewManager;
    private Context context;

    public RatingManager(Context context) {
        this.context = context;
        // The review manager gets the application context, while the given context is still kept
        // in the field for preference access.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context; // Fallback to original context if null
        }
        this.reviewManager = ReviewManagerFactory.create(appContext);
    }

    /**
     * Kiểm tra và hiển thị rating nếu cần thiết
     * @param activity Activity hiện tại
     * @param listener Callback khi hoàn thành rating
     */
    public void maybeShowRatingDialog(Activity activity, final RatingCompleteListener listener) {
        // Kiểm tra điều kiện
        if (hasShownRating() && !canShowRating()) {
            // Skips only when a rating was recorded and fewer than 30 days have passed. With no
            // recorded rating, the flag is false and the request always goes ahead.
            return;
        }

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // The callback runs once the request finishes, so this method returns before any review UI
        // appears.
        request.addOnCompleteListener(task -> onReviewInfoResult(activity, listener, task));
    }

    /**
     * Mở luồng đánh giá khi đã lấy được thông tin review
     */
    private void onReviewInfoResult(Activity activity, final RatingCompleteListener listener, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(flowTask -> onReviewFlowComplete(listener, flowTask));
        } else {
            // Failure here does not call setRatingShown, so no 30-day wait starts.
            if (listener != null) {
                listener.onRatingComplete(false);
            }
        }
    }

    /**
     * Static bridge that runs onReviewInfoResult on the given manager.
     */
    public static void onReviewInfoReady(RatingManager manager, Activity activity, RatingCompleteListener listener, Task task) {
        manager.onReviewInfoResult(activity, listener, task);
    }

    public boolean hasShownRating() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_RATING_SHOWN, false);
    }

    /**
     * Đánh dấu đã hiển thị rating
     */
    private void onReviewFlowComplete(RatingCompleteListener listener, Task<Void> task) {
        // Records the time whether or not the flow succeeded, so a failed launch also starts the
        // 30-day wait.
        setRatingShown();
        if (listener != null) {
            listener.onRatingComplete(task.isSuccessful());
        }
    }

    public static void handleReviewFlowComplete(RatingManager manager, RatingCompleteListener listener, Task task) {
        manager.onReviewFlowComplete(listener, task);
    }

    /**
     * Kiểm tra thời gian để hiển thị rating tiếp theo
     */
    private boolean canShowRating() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastRatingTime = prefs.getLong(KEY_LAST_RATING_TIME, 0);
        // A missing time reads as 0, which passes. Example: a recording at T checked at T plus 29
        // days gives 2,505,600,000 < 2,592,000,000, so it returns false.
        return System.currentTimeMillis() - lastRatingTime >= RATING_INTERVAL;
    }

    /**
     * Đánh dấu đã hiển thị rating
     */
    public void setRatingShown() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Flag and time are written in one edit; apply() saves to disk in the background.
        prefs.edit()
                .putBoolean(KEY_RATING_SHOWN, true)
                .putLong(KEY_LAST_RATING_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * Xóa trạng thái rating
     */
    public void resetRatingState() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Removes every key in rating_prefs, so the next maybeShowRatingDialog call goes ahead at
        // once.
        prefs.edit().clear().apply();
    }
}
