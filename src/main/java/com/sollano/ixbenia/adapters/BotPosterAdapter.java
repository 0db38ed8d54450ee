/*
 * Shows movie or series results as poster cards with a title and rating, and sends the tapped
 * item's id to a listener whose type depends on the ResponseType given at construction. The
 * constructor keeps only one listener, cast from a plain Object, and the click handler checks
 * responseType again to pick the same one. A null item list becomes an empty ArrayList, so the
 * item count never sees null.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.OnSeriesClickListener;
import listeners.PosterClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.models.enums.ResponseType;

import java.util.ArrayList;
import java.util.List;

public class BotPosterAdapter extends RecyclerView.Adapter<BotPosterAdapter.PosterViewHolder> {
    private final Context mContext;
        private PosterClickListener mOnPosterClick;
        private OnSeriesClickListener mOnSeriesClick;
    private List<MovieModel> items;
    private ResponseType responseType;

    public BotPosterAdapter(List<MovieModel> items, Context context, Object onItemClick, ResponseType responseType) {
        this.items = items != null ? items : new ArrayList<>();
        mContext = context;
        this.responseType = responseType;
        // Every type other than MOVIE is treated as series here, and the object must implement the
        // matching interface or the cast throws ClassCastException right away.
        if(responseType == ResponseType.MOVIE){
            mOnPosterClick = (PosterClickListener) onItemClick;
        } else
            mOnSeriesClick = (OnSeriesClickListener) onItemClick;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(
                parent,
                R.layout.poster_layout,parent,
                false);
        return new PosterViewHolder(view);
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder{
        final CardView mCardView;
        final TextView mPosterName;
        final TextView mRating;
        final ImageView mImageView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.poster_image);
            mPosterName = itemView.findViewById(R.id.poster_name);
            mCardView = itemView.findViewById(R.id.card_view);
            mRating = itemView.findViewById(R.id.rating);

            // Each holder gets its own click object with kind 2; because the holder is an inner
            // class, clicks read the adapter's items and listeners at click time.
            itemView.setOnClickListener(new HolderClickListener(this, 2));
        }

        public static void dispatchClick(PosterViewHolder holder, View view) {
            holder.handleItemClick(view);
        }

        private void handleItemClick(View view) {
            int position = getAdapterPosition();
            // Clicks during removal or pending layout report NO_POSITION and are dropped. Only
            // MOVIE and SERIES fire a listener, so any other ResponseType value builds fine but
            // its clicks do nothing, and a null listener is skipped rather than called.
            if (position != RecyclerView.NO_POSITION) {
                if (responseType == ResponseType.MOVIE && mOnPosterClick != null) {
                    mOnPosterClick.onPosterClicked(items.get(position).getId());
                } else if (responseType == ResponseType.SERIES && mOnSeriesClick != null) {
                    mOnSeriesClick.onSeriesClicked(items.get(position).getId());
                }
            }
        }

        private void loadImage(String path){
            // With a null path no load starts, and the old poster of a recycled holder is cleared.
            if(path != null)
                ((RequestBuilder) Glide.with(mContext).load("https://image.tmdb.org/t/p/w500"+path).centerCrop()).into(mImageView);
            else
                Glide.with(mContext).clear(mImageView);
        }

        private void setRating(String rating) {
            // Cuts the rating to one decimal, so "7.25" shows as "7.2" with no rounding, and "10.0"
            // stays "10.0".
            if (rating.length() > 3)
                rating = rating.substring(0, rating.indexOf('.') + 2);
            mRating.setText(rating);
        }

        public void bind(MovieModel item) {
            // The image load starts first, then the title and rating are set. The rating comes
            // from the vote average's toString form, so a value printing as 8.567 shows as 8.5.
            loadImage(item.getPosterPath());
            mPosterName.setText(item.getTitle());
            setRating(item.getVoteAverage().toString());
        }
    }
}
