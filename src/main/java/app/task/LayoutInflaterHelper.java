package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared inflate step of the adapters.
 */
public final class LayoutInflaterHelper {

    private LayoutInflaterHelper() {
    }

    /**
     * Inflates layout with the inflater of parent's context, into root when attach is set.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // With attach true, inflate returns root rather than the inflated view. With attach false,
        // the new view is returned detached.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
