/*
 * Supplies a carousel of movie slides. Each item shows a backdrop image loaded with Glide, a
 * title, and a play area with a pulsing play button. The adapter keeps the RecyclerView it is
 * attached to, so startAnimationAtPosition can find a currently bound holder and restart its
 * pulse. Tapping a slide's play area reports that movie's id to the PosterClickListener given at
 * construction.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.MovieModel;

import java.util.List;

public class SlidePagerAdapter extends RecyclerView.Adapter<SlidePagerAdapter.SlidePagerViewHolder> {

    private final List<MovieModel> mSlides;
    private final Context mContext;
    private final listeners.PosterClickListener posterClick;
    /**
     * Set only in onAttachedToRecyclerView; it stays null until the adapter is attached, and while
     * it is null startAnimationAtPosition does nothing.
     */
    private RecyclerView recyclerView;

    public SlidePagerAdapter(Context mContext, List<MovieModel> mSlides, listeners.PosterClickListener posterClick) {
        this.mContext = mContext;
        this.mSlides = mSlides;
        this.posterClick = posterClick;
    }

    @Override
    public SlidePagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(parent, R.layout.slide_carousel_item, parent, false);
        return new SlidePagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlidePagerViewHolder holder, int position) {
        MovieModel slide = mSlides.get(position);
        holder.bind(slide);
    }

    @Override
    public int getItemCount() {
        return mSlides.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void startAnimationAtPosition(int position) {
        if (recyclerView != null) {
            // findViewHolderForAdapterPosition returns null when that item is not currently laid
            // out, so off-screen slides are skipped silently; the instanceof check below is false
            // for that null.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof SlidePagerViewHolder) {
                SlidePagerViewHolder slideHolder = (SlidePagerViewHolder) viewHolder;
                if (slideHolder.playButton != null) {
                    Animation pulse = AnimationUtils.loadAnimation(mContext, R.anim.pulse_animation);
                    slideHolder.playButton.startAnimation(pulse);
                }
            }
        }
    }

    public class SlidePagerViewHolder extends RecyclerView.ViewHolder {

        final ImageView slideImg;
        final TextView slideText;
        final LinearLayout slidePlayContainer;
        final ImageView playButton;
        private Animation pulseAnimation;

        public SlidePagerViewHolder(View itemView) {
            super(itemView);
            slideImg = itemView.findViewById(R.id.slide_img);
            slideText = itemView.findViewById(R.id.slide_text);
            slidePlayContainer = itemView.findViewById(R.id.slide_play_container);
            playButton = itemView.findViewById(R.id.play_button);
        }

        public void bind(MovieModel slide) {
            // When a slide has no backdrop path, any earlier image is cleared, because a recycled
            // holder would otherwise keep showing the previous slide's picture.
            if (slide.getBackdropPath() != null) {
                String imageUrl = "https://image.tmdb.org/t/p/w500" + slide.getBackdropPath();
                Glide.with(mContext).load(imageUrl).into(slideImg);
            } else {
                Glide.with(mContext).clear(slideImg);
            }

            slideText.setText(slide.getTitle());

            // The lambda captures this slide, so the listener is replaced on every bind and a
            // recycled holder reports the movie it currently shows.
            slidePlayContainer.setOnClickListener(v -> handlePosterClick(slide, v));

            // Apply pulse animation to the play button
            pulseAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pulse_animation);
            // The animation is loaded again on every bind, so each rebound slide starts its pulse
            // from the beginning.
            playButton.startAnimation(pulseAnimation);
        }


        public static void onPosterClick(SlidePagerViewHolder holder, MovieModel slide, View view) {
            holder.handlePosterClick(slide, view);
        }

        /**
         * Reads the listener from the enclosing adapter, which is why this holder is an inner
         * class; a null listener makes the click throw.
         */
        private void handlePosterClick(MovieModel slide, View view) {
            listeners.PosterClickListener posterClick = SlidePagerAdapter.this.posterClick;
            int movieId = slide.getId();
            posterClick.onPosterClicked(movieId);
        }
    }

    public void loadBannerAd(AdView bannerAdView) {
    }
}
