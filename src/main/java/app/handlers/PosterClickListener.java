/*
 * Click listener shared by notification dialogs and poster adapters. It stores a mode, a target
 * and a data object, and on click routes to one static handler per mode, which receives both
 * objects cast to its types plus the clicked view. Mode 0 declines the notification prompt, 2 and
 * 3 forward a poster to the favourite and horizontal list listeners, and 4 handles a season. Modes
 * 5 and 6 go to the movie and series show-ad-then-play handlers, and any other mode, 1 included,
 * goes to the slide pager.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sollano.ixbenia.activities.HomeClickDispatcher;
import com.sollano.ixbenia.adapters.FavPosterAdapter;
import com.sollano.ixbenia.adapters.HorizontalPosterAdapter;
import com.sollano.ixbenia.adapters.SeasonsSeriesAdapter;
import com.sollano.ixbenia.adapters.SimpleAdapterMovie;
import com.sollano.ixbenia.adapters.SimpleAdapterSeries;
import com.sollano.ixbenia.adapters.SlidePagerAdapter;
import com.sollano.ixbenia.models.MovieDb;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.models.SeasonModel;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.response.MovieDetailsResponse;
import com.sollano.ixbenia.response.SeriesDetailsResponse;
import com.sollano.ixbenia.utils.NotificationManagerHelper;

public final class PosterClickListener implements View.OnClickListener {


    public final int mode;

    public final Object target;

    public final Object data;

    /**
     * Argument order is mode, target, data, unlike PluginClickListener, which takes mode last.
     */
    public PosterClickListener(int mode, Object target, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;

    }


    @Override
    public final void onClick(View v) {

        // Target and data must match the types of the chosen case; a wrong pairing fails only when
        // the view is clicked, with a ClassCastException.
        switch (mode) {

            case 0:
                NotificationManagerHelper.onDeclineClicked((NotificationManagerHelper) target
                        , (AlertDialog) data, v);
                break;

            case 2:

                FavPosterAdapter.ViewHolder.handlePosterClick((FavPosterAdapter.OnPosterClickListener) target,
                        ((MovieDb) data), v);
                break;


            case 3:

                HorizontalPosterAdapter.ViewHolder.dispatchPosterClick((HorizontalPosterAdapter.OnPosterClickListener) target,
                        ((PosterEntity) data), v);
                break;


            case 4:

                SeasonsSeriesAdapter.SeasonSeriesViewHolder.onBindClick((SeasonsSeriesAdapter.SeasonSeriesViewHolder) target,
                        ((SeasonModel) data), v);
                break;


            case 5:

                SimpleAdapterMovie.SimpleViewHolder.showAdThenPlay((SimpleAdapterMovie.SimpleViewHolder) target,
                        ((MovieDetailsResponse.Result) data), v);
                break;


            case 6:

                SimpleAdapterSeries.SimpleViewHolder.showAdThenPlay((SimpleAdapterSeries.SimpleViewHolder) target,
                        ((SeriesDetailsResponse.Result) data), v);
                break;

            default:

                SlidePagerAdapter.SlidePagerViewHolder.onPosterClick((SlidePagerAdapter.SlidePagerViewHolder) target,
                        ((MovieModel) data), v);
                break;
        }
    }



}
