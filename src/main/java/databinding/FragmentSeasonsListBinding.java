package databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollano.ixbenia.R;

/**
 * Views of R.layout.fragment_seasons_list.
 */
public final class FragmentSeasonsListBinding {
    /**
     * Private, so it is read through getRoot.
     */
    private final View rootView;
    public final RecyclerView seasonsRecyclerView;

    private FragmentSeasonsListBinding(View rootView) {
        this.rootView = rootView;
        seasonsRecyclerView = rootView.findViewById(R.id.seasonsRecyclerView);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * This does not inflate. rootView must already contain seasonsRecyclerView, otherwise that
     * field is null.
     */
    public static FragmentSeasonsListBinding bind(View rootView) {
        return new FragmentSeasonsListBinding(rootView);
    }
}
