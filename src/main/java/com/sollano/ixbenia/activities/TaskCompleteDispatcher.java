/*
 * Forwards a completed Task to FavorActivity when kind is 0 and to ProfileActivity for any other
 * kind. The target is typed only as AppCompatActivity, so pairing a kind with the wrong activity
 * throws ClassCastException once the task finishes.
 */
package com.sollano.ixbenia.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteDispatcher implements OnCompleteListener {
    public final int kind;
    public final AppCompatActivity target;

    public TaskCompleteDispatcher(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0:
                FavorActivity.onTaskComplete((FavorActivity) target, task);
                return;
            default:
                ProfileActivity.onTaskComplete((ProfileActivity) target, task);
                return;
        }
    }
}
