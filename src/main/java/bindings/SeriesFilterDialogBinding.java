package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;
import com.sollano.ixbenia.R;

/**
 * Views of R.layout.series_filter_dialog: a year section and a genre section, each with a
 * clickable header that folds its body, plus the cancel and apply buttons.
 */
public final class SeriesFilterDialogBinding {
    public final View rootView;
    public final Button cancelButton, applyButton;
    /**
     * Only the first section's body is held. The second section has a header, card and icon only.
     */
    public final LinearLayout firstSectionHeader, secondSectionHeader, firstSectionBody;
    public final CardView firstSectionCard, secondSectionCard;
    public final ImageView firstSectionIcon, secondSectionIcon;
    public final ChipGroup genreChips;
    public final Slider yearSlider;

    private SeriesFilterDialogBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id absent from rootView, so every field is null unless
        // rootView is the series_filter_dialog layout.
        cancelButton = rootView.findViewById(R.id.cancelButton);
        applyButton = rootView.findViewById(R.id.applyButton);
        firstSectionHeader = rootView.findViewById(R.id.firstSectionHeader);
        secondSectionHeader = rootView.findViewById(R.id.secondSectionHeader);
        firstSectionBody = rootView.findViewById(R.id.firstSectionBody);
        firstSectionCard = rootView.findViewById(R.id.firstSectionCard);
        secondSectionCard = rootView.findViewById(R.id.secondSectionCard);
        firstSectionIcon = rootView.findViewById(R.id.firstSectionIcon);
        secondSectionIcon = rootView.findViewById(R.id.secondSectionIcon);
        genreChips = rootView.findViewById(R.id.genreChips);
        yearSlider = rootView.findViewById(R.id.yearSlider);
    }

    /**
     * Expects an already inflated view; nothing is inflated here.
     */
    public static SeriesFilterDialogBinding bind(View rootView) {
        return new SeriesFilterDialogBinding(rootView);
    }
}
