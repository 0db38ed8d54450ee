/*
 * Lists streaming providers with a logo and a name, and every row leads to the one link given at
 * construction. Tapping a row asks the AdShowable to show an interstitial and passes it a callback
 * that then hands the link to the LinkClickListener. The link is therefore opened only when that
 * callback runs. Logos load through Glide from a TMDB image path.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import listeners.LinkClickListener;
import callbacks.AdShowable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.response.MovieProvidersResponse;

import java.util.List;

public class ProvidersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieProvidersResponse.FlatrateInfo> mProviders;
    private LinkClickListener mOnLinkClick;
    private AdShowable adShowable;
    private final Context mContext;
    /**
     * Shared by every row, and the provider that was tapped is not passed along with it.
     */
    private String mLink;

    public ProvidersAdapter(List<MovieProvidersResponse.FlatrateInfo> providers, String link, Context context, LinkClickListener onLinkClick, AdShowable adShowable) {
        mProviders = providers;
        mContext = context;
        mOnLinkClick = onLinkClick;
        mLink = link;
        this.adShowable = adShowable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(parent, R.layout.item_providers, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list or a null item skips binding, so a recycled row keeps its earlier logo and
        // name.
        if (mProviders != null && mProviders.get(position) != null) {
            ((ParentViewHolder) holder).bind(mProviders.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mProviders == null ? 0 : mProviders.size();
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final TextView mProviderName;

        public ParentViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.providersImageView);
            mProviderName = itemView.findViewById(R.id.providerTextView);

            itemView.setOnClickListener(this::showInterstitial);

        }


        /**
         * Static entry that skips the interstitial and goes straight to the link listener.
         */
        public static void onLinkClick(ParentViewHolder holder) {
            holder.clickLink();
        }

        /**
         * Static entry that runs the same path as tapping the row, ad first.
         */
        public static void onViewClick(ParentViewHolder holder, View view) {
            holder.showInterstitial(view);
        }

        private void clickLink() {

            // Sends the same mLink whichever row was tapped. The listener is called without a null
            // check.
            mOnLinkClick.onLinkClicked(mLink);
        }

        private void showInterstitial(View view) {
            // clickLink runs only if AdShowable invokes the callback, and the timing is up to its
            // implementation.
            adShowable.showInterstitialAd(() -> clickLink());
        }

        public void bind(MovieProvidersResponse.FlatrateInfo flatrateInfo) {
            // A provider without a logo path shows its name with no logo.
            if (flatrateInfo.getLogo_path() != null) {
                RequestBuilder<Drawable> drawableRequestBuilder = (RequestBuilder<Drawable>) Glide.with(mContext)
                        .load("https://image.tmdb.org/t/p/w500" + flatrateInfo.getLogo_path())
                        .centerCrop();
                drawableRequestBuilder.into(mImageView);
            } else {
                // Clearing stops a recycled view from keeping an earlier provider's logo or a load
                // still in progress.
                Glide.with(mContext).clear(mImageView);
            }
            mProviderName.setText(flatrateInfo.getProvider_name());
        }
    }
}
