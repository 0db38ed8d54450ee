package listeners;

/**
 * A tapped movie poster; the id is the movie's id.
 */
public interface PosterClickListener {
    /**
     * Only the id is passed, so details have to be looked up from it.
     */
    void onPosterClicked(int id);
}
