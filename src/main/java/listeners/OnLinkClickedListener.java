package listeners;

/**
 * A tapped provider link. Also spelled listeners.LinkClickListener.
 */
public interface OnLinkClickedListener {
    void onLinkClicked(String link);
}
