package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared inflate and string-join steps of the adapters and RatingManager.
 */
public final class LayoutInflaterHelper {

    private LayoutInflaterHelper() {
    }

    /**
     * Inflates layout with the inflater of parent's context, into root when attach is set.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static String concat(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }
}
