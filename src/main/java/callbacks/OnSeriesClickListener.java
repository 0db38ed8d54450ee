package callbacks;

/**
 * A tapped series poster; the id is the series' id. Also spelled callbacks.OnSeriesClickListener,
 * listeners.OnSeriesClickListener, interfaces.OnSeriesClickListener and
 * listeners.SeriesCallBackListener.
 */
public interface OnSeriesClickListener {
    void onSeriesClicked(int id);
}
