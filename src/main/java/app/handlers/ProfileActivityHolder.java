/*
 * Pairs a ProfileActivity with an activity result launcher so both can travel as one object;
 * PermissionDialogListener reads its activity.
 */
package app.handlers;

import com.sollano.ixbenia.activities.ProfileActivity;

public final class ProfileActivityHolder {


    public final ProfileActivity activity;
     public final androidx.activity.result.ActivityResultLauncher launcher;

   public ProfileActivityHolder(ProfileActivity profileActivity, androidx.activity.result.ActivityResultLauncher launcher) {

        activity = profileActivity;
        this.launcher = launcher;

    }

}
