package listeners;

/**
 * A tapped provider link.
 */
public interface LinkClickListener {
    /**
     * The link arrives as a plain string. Nothing here parses or checks it.
     */
    void onLinkClicked(String link);
}
