package callbacks;

/**
 * Item taps in the home feed rows, each with the tapped item's id.
 */
public interface HomeFragmentCallback {
    void callHomeFragmentActor(int actorId);
    void callHomeFragmentMovie(int movieId);
    void callHomeFragmentSeries(int seriesId);
}
