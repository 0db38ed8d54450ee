package callbacks;

/**
 * A tapped series poster; the id is the series' id.
 */
public interface OnSeriesClickListener {
    void onSeriesClicked(int id);
}
