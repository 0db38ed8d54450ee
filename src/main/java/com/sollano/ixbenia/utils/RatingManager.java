package com.sollano.ixbenia.utils;

import app.task.LayoutInflaterHelper;

import app.handlers.RatingCompleteListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.media.session.p_2;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import errors.ReviewErrorCodes;

import logging.PlayLogger;

import review.ReviewClient;
import review.ReviewData;
import review.ReviewDataImpl;
import review.ReviewRequestTask;
import review.ReviewResultReceiver;
import review.ReviewService;

import service.ServiceConnectionManager;
import service.ServiceTaskRunnable;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the in-app review flow, at most once unless 30 days have passed since the last recorded
 * flow.
 */
public class RatingManager {

    private static final String PREFS_NAME = "rating_prefs";
    private static final String KEY_RATING_SHOWN = "rating_shown";
    private static final String KEY_LAST_RATING_TIME = "last_rating_time";
    /**
     * 30 * 24 * 60 * 60 * 1000L = 2,592,000,000 ms; the L suffix keeps the product in long, since
     * it exceeds int range.
     */
    private static final long RATING_INTERVAL = 30 * 24 * 60 * 60 * 1000L; // 30 ngày
    private ReviewClient reviewManager;
    private Context context;

    public RatingManager(Context context) {
        this.context = context;
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context; // Fallback to original context if null
        }
        // The review service is built on the application context when one exists, so the client
        // does not hold the activity.
        this.reviewManager = new p_2(new ReviewService(appContext));
    }

    /**
     * Kiểm tra và hiển thị rating nếu cần thiết
     * @param activity Activity hiện tại
     * @param listener Callback khi hoàn thành rating
     */
    public void maybeShowRatingDialog(Activity activity, final RatingCompleteListener listener) {
        // Kiểm tra điều kiện
        if (hasShownRating() && !canShowRating()) {
            // Proceeds if the rating was never shown, or if it was shown and the interval has
            // passed.
            return;
        }

        ReviewService service = (ReviewService) ((p_2) reviewManager).b;
        Object[] logArgs = {service.packageName};
        PlayLogger logger = ReviewService.logger;
        logger.info("requestInAppReview (%s)", logArgs);
        ServiceConnectionManager connection = service.connection;
        Task<ReviewData> request;
        // With no service connection, the request fails at once with error code -1 instead of
        // waiting.
        if (connection == null) {
            // Không kết nối được Play Store: trả về lỗi review
            Object[] noArgs = new Object[0];
            // This condition is always false, so the log line never runs.
            if (0 != 0) {
                Log.e("PlayCore",
                        PlayLogger.format((String) logger.tag, "Play Store app is either not installed or not the official version", noArgs));
            }
            Locale locale = Locale.getDefault();
            Integer errorCode = -1;
            HashMap messages = ReviewErrorCodes.messages;
            Integer errorKey = -1;
            String message = String.format(locale, "Review Error(%d): %s", errorCode,
                    !messages.containsKey(errorKey) ? ""
                    : LayoutInflaterHelper.concat((String) messages.get(errorKey),
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                    (String) ReviewErrorCodes.anchors.get(errorKey), ")"));
            Status status = new Status(-1, message, null, null);
            request = Tasks.forException(new ApiException(status));
        } else {
            TaskCompletionSource<ReviewData> source = new TaskCompletionSource<>();
            ReviewRequestTask requestTask = new ReviewRequestTask(service, source, source);
            ServiceTaskRunnable runnable = new ServiceTaskRunnable(connection, source, source, requestTask);
            // The request runs on the connection's handler; the completion source is settled there
            // later.
            connection.getHandler().post(runnable);
            request = source.getTask();
        }
        // The activity is kept by this listener until the review info arrives.
        request.addOnCompleteListener(task -> onReviewInfoResult(activity, listener, task));
    }

    /**
     * Mở luồng đánh giá khi đã lấy được thông tin review
     */
    private void onReviewInfoResult(Activity activity, final RatingCompleteListener listener, Task<ReviewData> task) {
        if (task.isSuccessful()) {
            ReviewData reviewInfo = task.getResult();
            p_2 manager = (p_2) reviewManager;
            ReviewDataImpl info = (ReviewDataImpl) reviewInfo;
            Task<Void> flow;
            // When the info is no-op, the flow completes right away without launching any UI, yet
            // it still counts as shown.
            if (info.noOp) {
                flow = Tasks.forResult(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.confirmationIntent);
                // The current system UI visibility is passed along so the wrapper activity can
                // match the caller's window.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();
                Handler handler = (Handler) manager.c;
                // The wrapper reports back through this receiver, which completes the source the
                // flow waits on.
                intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
                activity.startActivity(intent);
                flow = source.getTask();
            }
            flow.addOnCompleteListener(flowTask -> onReviewFlowComplete(listener, flowTask));
        } else {
            // A failure to fetch review info does not mark the rating shown, so the next call
            // tries again.
            if (listener != null) {
                listener.onRatingComplete(false);
            }
        }
    }

    public boolean hasShownRating() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_RATING_SHOWN, false);
    }

    /**
     * Đánh dấu đã hiển thị rating
     */
    private void onReviewFlowComplete(RatingCompleteListener listener, Task<Void> task) {
        // Marked shown whether the flow succeeded or failed, which starts the 30-day wait either
        // way.
        setRatingShown();
        if (listener != null) {
            listener.onRatingComplete(task.isSuccessful());
        }
    }

    /**
     * Kiểm tra thời gian để hiển thị rating tiếp theo
     */
    private boolean canShowRating() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastRatingTime = prefs.getLong(KEY_LAST_RATING_TIME, 0);
        // A missing timestamp reads as 0, so with no record this is always true.
        return System.currentTimeMillis() - lastRatingTime >= RATING_INTERVAL;
    }

    /**
     * Đánh dấu đã hiển thị rating
     */
    public void setRatingShown() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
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
        // Clears every key in rating_prefs, so the next check treats the rating as never shown.
        prefs.edit().clear().apply();
    }
}
