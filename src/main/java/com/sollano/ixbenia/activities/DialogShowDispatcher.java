/*
 * Routes a dialog's on-show event to one of three activities picked by kind, passing along the
 * dialog and label captured when the listener was built. Kind 0 goes to MainActivity, 1 to
 * MovieActivity, and every other value to PluginActivity. The target must be the activity its kind
 * names, or the cast throws ClassCastException when the dialog appears.
 */
package com.sollano.ixbenia.activities;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class DialogShowDispatcher implements DialogInterface.OnShowListener {
    public final int kind;
    public final AppCompatActivity target;
    public final AlertDialog dialog;
    public final TextView label;

    public DialogShowDispatcher(AppCompatActivity target, AlertDialog dialog, TextView label, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Both the stored dialog and the DialogInterface handed in by the system are passed on, so
        // a handler may use either.
        switch (kind) {
            case 0: {
                AlertDialog dialog = this.dialog;
                TextView label = this.label;
                MainActivity.termsDialogShown((MainActivity) target, dialog, label, dialogInterface);

                return;
            }
            case 1: {
                AlertDialog dialog = this.dialog;
                TextView label = this.label;
                MovieActivity.onDialogShown((MovieActivity) target, dialog, label, dialogInterface);
                return;
            }
            default: {
                AlertDialog dialog = this.dialog;
                TextView label = this.label;
                PluginActivity.onInfoDialogShown((PluginActivity) target, dialog, label, dialogInterface);
                return;
            }
        }
    }
}
