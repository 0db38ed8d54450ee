package listeners;

/**
 * A tapped movie poster; the id is the movie's id. listeners.PosterClickListener and
 * callbacks.PosterClickListener are this same role.
 */
public interface PosterClickListener {
    void onPosterClicked(int id);
}
