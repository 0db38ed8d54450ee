// Stand-in for Play in-app review's ReviewManagerFactory. There is no app store here: the review
// info is always given, and the review flow completes at once without showing anything (as the
// real flow does when the store decides not to show the card).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo() {
                });
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // The activity and review info are not used here.
                return Tasks.forResult(null);
            }
        };
    }
}
