package callbacks;

/**
 * Receives the media URL picked in the plugin dialog. Also spelled listeners.MovieTitleCallback
 * and B5.MovieTitleCallback.
 */
public interface MovieTitleCallback {
    void onResult(String url);
}
