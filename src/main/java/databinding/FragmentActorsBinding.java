package databinding;

import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of the actors tab layout. ActorsFragment looks them up itself and hands them in.
 */
public final class FragmentActorsBinding {
    public final ConstraintLayout rootView;
    public final EditText searchText;
    public final FloatingActionButton scrollTopButton;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    /**
     * This does no lookup. Each field holds exactly what the fragment passes, nulls included.
     */
    public FragmentActorsBinding(ConstraintLayout rootView, EditText searchText,
            FloatingActionButton scrollTopButton, ProgressBar progressBar, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.searchText = searchText;
        this.scrollTopButton = scrollTopButton;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
