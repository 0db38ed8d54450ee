/*
 * Performs the action of a dialog button: mode 0 closes the profile screen, and any other mode
 * sends the user to this app's page in system settings.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sollano.ixbenia.activities.ProfileActivity;

import profile.ChangePasswordClickHandler;

/**
 * Dialog button handler whose target type depends on mode: 0 expects a ChangePasswordClickHandler holding the
 * activity, others a ProfileActivityHolder.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;


    public PermissionDialogListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        switch (mode) {
            case 0:

                // The holder's activity must be a ProfileActivity, or the cast fails.
                ProfileActivity profileActivity = ((ProfileActivity) ((ChangePasswordClickHandler) target).activity);
                profileActivity.finish();

                break;

            default: {
                ProfileActivityHolder holder = (ProfileActivityHolder) target;
                // Dereferences the holder so that a null target throws before the dialog is
                // dismissed.
                holder.getClass();
                dialogInterface.dismiss();
                // Opens the app details settings screen for this package; the data URI takes the
                // form package:<package name>.
                Intent settings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                settings.setData(Uri.fromParts("package", (holder.activity).getPackageName(), null));
                (holder.activity).startActivity(settings);
            }
            break;
        }

    }


}
