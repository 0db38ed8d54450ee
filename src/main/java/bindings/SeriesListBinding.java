package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sollano.ixbenia.R;

/**
 * Views of R.layout.fragment_series, the series tab.
 */
public final class SeriesListBinding {
    public final View rootView;
    public final ImageView filterIcon;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final FloatingActionButton actionButton;
    public final EditText searchEditText;

    private SeriesListBinding(View rootView) {
        this.rootView = rootView;
        filterIcon = rootView.findViewById(R.id.filterIcon);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        actionButton = rootView.findViewById(R.id.actionButton);
        searchEditText = rootView.findViewById(R.id.searchEditText);
    }

    public static SeriesListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the inflated view itself. Adding
        // it afterwards keeps rootView as the fragment layout, not the parent.
        View root = inflater.inflate(R.layout.fragment_series, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) parent.addView(root);
        return new SeriesListBinding(root);
    }
}
