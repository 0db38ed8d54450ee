/*
 * Closes whatever dialog it is attached to, for any button, ignoring which one was pressed.
 */
package app.handlers;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {


    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }



}
