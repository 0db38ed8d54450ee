package listeners;

/**
 * A tapped provider link. Also spelled listeners.LinkClickListener.
 */
public interface LinkClickListener {
    void onLinkClicked(String link);
}
