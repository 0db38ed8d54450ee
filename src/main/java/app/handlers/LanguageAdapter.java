/*
 * Adapter whose behaviour is fixed by the constructor that built it. The list constructor sets
 * mode 0 and draws custom language rows from LanguageItem entries, highlighting the one that
 * matches the device language. The array constructor sets mode 1, keeps the default ArrayAdapter
 * rows and reports each position as a stable item id.
 */
package app.handlers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollano.ixbenia.R;

import java.util.List;
import java.util.Locale;

public final class LanguageAdapter extends ArrayAdapter {

    public final int mode;


    public LanguageAdapter(Context context, int viewId, int textViewId, Object[] array) {
        super(context, viewId, textViewId, array);

        mode = 1;
    }

    public LanguageAdapter(Context context, int viewId, List objectList) {
        super(context, viewId, objectList);
        mode = 0;
    }


    @Override
    public long getItemId(int position) {

        switch (mode) {
            case 1:
                // Positions serve as ids in mode 1, which holds only while the array's order does
                // not change.
                return (long) position;
            default:
                return super.getItemId(position);

        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (mode) {

            case 0: {

                View row;

                // Reuses a recycled row when the list offers one, inflating only when none exists.
                if (view == null) {
                    row = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_language, parent, false);
                } else {
                    row = view;
                }
                // In mode 0 every item must be a LanguageItem, or this cast fails.
                LanguageItem language = (LanguageItem) getItem(position);


                TextView nativeName = row.findViewById(R.id.nativeName);
                TextView englishName = row.findViewById(R.id.englishName);


                nativeName.setText(language.flag);
                englishName.setText(language.name);


                // Locale.getLanguage gives a bare language code, so a device set to French yields
                // fr, and the row whose code is fr gets a translucent gold background (alpha 100
                // of 255).
                String deviceLang = Locale.getDefault().getLanguage();
                if (language.code.equals(deviceLang)) {
                    row.setBackgroundColor(Color.argb(100, 255, 215, 0));
                } else {
                    // Clearing to transparent is needed because a recycled row may still carry the
                    // highlight of the row it showed before.
                    row.setBackgroundColor(Color.TRANSPARENT);
                }

                return row;
            }

            default:
                return super.getView(position, view, parent);
        }


    }


    @Override
    public boolean hasStableIds() {


        switch (mode) {

            case 1:
                return true;
            default:
                return super.hasStableIds();

        }
    }
}
