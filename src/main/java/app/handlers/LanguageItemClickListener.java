/*
 * Applies a language chosen in LanguageDialogFragment: it takes the clicked item from the list the
 * fragment built, passes its code to HomeActivity through the listener's activity, and closes the
 * sheet.
 */
package app.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.activities.HomeViewHandler;

import java.util.ArrayList;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    public final LanguageDialogFragment dialog;
    public final ArrayList languages;

    public LanguageItemClickListener(LanguageDialogFragment dialog, ArrayList languages) {
        this.dialog = dialog;
        this.languages = languages;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

        LanguageItem selectedItem = (LanguageItem) languages.get(position);
        HomeViewHandler listener = dialog.languageListener;

        // Without a listener no language changes, but the sheet is still dismissed.
        if (listener != null) {
            HomeActivity.onLanguageSelected(listener.activity,selectedItem.code);
        }
        dialog.dismiss();

    }


}
