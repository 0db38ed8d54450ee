package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

/**
 * Views of the history tab layout. HistoryFragment looks them up itself and hands them in.
 */
public final class FragmentHistoryBinding {
    public final LinearLayout rootView;
    public final ChipGroup chipGroup;
    public final TextView emptyText;
    public final RecyclerView recyclerView;

    /**
     * The views are stored as passed, and nothing is checked.
     */
    public FragmentHistoryBinding(LinearLayout rootView, ChipGroup chipGroup, TextView emptyText,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.chipGroup = chipGroup;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }
}
