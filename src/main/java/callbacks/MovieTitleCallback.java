package callbacks;

/**
 * Receives the media URL picked in the plugin dialog.
 */
public interface MovieTitleCallback {
    void onResult(String url);
}
