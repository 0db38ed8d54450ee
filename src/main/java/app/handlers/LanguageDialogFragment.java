/*
 * Bottom sheet that lists seven languages, each pairing a display name, a language code and a flag
 * emoji. The rows are drawn by LanguageAdapter in its list mode. A click is handled by
 * LanguageItemClickListener, which reads languageListener from this fragment and closes it.
 */
package app.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.HomeViewHandler;

import java.util.ArrayList;

public class LanguageDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /**
     * Set from outside after construction; when left null, a selection only dismisses the sheet.
     */
    public HomeViewHandler languageListener;

    // Method to convert country code (ISO code) to emoji
    public static String toFlagEmoji(String countryCode) {
        // Shifts an uppercase letter from A–Z onto the regional indicator symbols starting at
        // U+1F1E6: for FR, F (0x46) becomes U+1F1EB and R (0x52) becomes U+1F1F7, a pair that
        // renders as a flag. Only two uppercase ASCII letters give a flag, and a string shorter
        // than two characters throws.
        int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
        int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
        // Each code point lies above the 16-bit range, so toChars returns a surrogate pair.
        return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_language, container, false);

        ListView languageListView = view.findViewById(R.id.languageListView);

        // Create language list with emoji flag
        ArrayList languages = new ArrayList();
        // The flag comes from a country code and can differ from the language code, as with ar
        // shown under SA.
        languages.add(new LanguageItem(getString(R.string.english), "en", toFlagEmoji("US")));
        languages.add(new LanguageItem(getString(R.string.french), "fr", toFlagEmoji("FR")));
        languages.add(new LanguageItem(getString(R.string.arabic), "ar", toFlagEmoji("SA")));
        languages.add(new LanguageItem(getString(R.string.spanish), "es", toFlagEmoji("ES")));
        languages.add(new LanguageItem(getString(R.string.german), "de", toFlagEmoji("DE")));
        languages.add(new LanguageItem(getString(R.string.portuguese), "pt", toFlagEmoji("PT")));
        languages.add(new LanguageItem(getString(R.string.italian), "it", toFlagEmoji("IT")));

        // Set the custom adapter
        LanguageAdapter languageAdapter =
                new LanguageAdapter(requireContext()
                        , R.layout.item_language
                        , languages);

        // The same list object goes to the adapter and to the click listener, so a clicked
        // position indexes the item that was drawn.
        languageListView.setAdapter(languageAdapter);

        // Handle language selection
        languageListView.setOnItemClickListener(new LanguageItemClickListener(this, languages));

        return view;
    }
}
