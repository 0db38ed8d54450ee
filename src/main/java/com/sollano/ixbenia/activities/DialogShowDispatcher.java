package com.sollano.ixbenia.activities;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shared show listener for three activities; kind picks which one, and target must be of that
 * activity type or the cast in onShow fails.
 */
public final class DialogShowDispatcher implements DialogInterface.OnShowListener {
    public final int kind;
    public final AppCompatActivity target;
    public final AlertDialog callback;
    public final TextView label;

    public DialogShowDispatcher(AppCompatActivity target, AlertDialog callback, TextView label, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.label = label;
    }

    @Override
    public final void onShow(DialogInterface di) {
        // Fields are copied to locals before each call, so every handler gets the values held at
        // construction time.
        switch (kind) {
            case 0: {
                AlertDialog callback = this.callback;
                TextView label = this.label;
                MainActivity.termsDialogShown((MainActivity) target, callback, label, di);

                return;
            }
            case 1: {
                AlertDialog callback = this.callback;
                TextView label = this.label;
                MovieActivity.onDialogShown((MovieActivity) target, callback, label, di);
                return;
            }
            default: {
                AlertDialog callback = this.callback;
                TextView label = this.label;
                PluginActivity.onInfoDialogShown((PluginActivity) target, callback, label, di);
                return;
            }
        }
    }
}
