/*
 * Binds a list of ActorModel entries to RecyclerView rows that show a name and a profile picture,
 * and reports a tapped actor's id to the ActorClickListener. Every row comes from one layout, and
 * its holder is an inner class, so at click time it reads the adapter's current list. The list may
 * be null, in which case no rows are shown, and setActors replaces it without refreshing the view.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ActorClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.ActorModel;

import java.util.List;

public class ActorAdapter extends RecyclerView.Adapter {
    private final ActorClickListener mOnActorClick;
    private List<ActorModel> mActors;
    private final Context mContext;
    private boolean isSmartPhone;
    private final int mType;

    public ActorAdapter(List<ActorModel> actors, Context context, ActorClickListener onActorClick, int type) {
        mActors = actors;
        mContext = context;
        mType = type;
        mOnActorClick = onActorClick;
        isSmartPhone=true;
    }

    public ActorAdapter(List<ActorModel> actors, Context context, ActorClickListener onActorClick, int type, boolean isSmartPhone) {
        mActors = actors;
        mContext = context;
        mType = type;
        mOnActorClick = onActorClick;
        this.isSmartPhone=isSmartPhone;
    }

    @Override
    public int getItemCount() {
        return mActors == null ? 0 : mActors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, so the recycled row keeps whatever the previous actor left in
        // it.
        if (mActors != null && mActors.get(position) != null) {
            ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
            parentViewHolder.bind(mActors.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is ignored; every row uses actor_layout.
        view = LayoutInflaterHelper.inflate(parent, R.layout.actor_layout, parent, false);
        return new ParentViewHolder(view);
    }

    public void setActors(List<ActorModel> actors){
        // Only swaps the reference; rows change on screen only after the caller calls a notify
        // method on this adapter.
        mActors=actors;
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder{

        final ImageView mImageView;
        final TextView mActorName;

        public ParentViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.actor_picture);
            mActorName = itemView.findViewById(R.id.actor_name);

            // The listener receives this holder and kind 1, so one click object is made per holder
            // rather than per bind.
            itemView.setOnClickListener(new HolderClickListener(this, 1));
        }

        public static void dispatchClick(ParentViewHolder holder, View view) {
            holder.handleItemClick(view);
        }

        private void handleItemClick(View view) {
            // getAdapterPosition gives NO_POSITION while the row is being removed or changes are
            // pending. The size check covers a list swapped by setActors without a notify: a
            // holder at position 4 after a swap to three actors is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mActors != null && position < mActors.size()) {
                ActorModel clickedActor = mActors.get(position);
                if (clickedActor != null) {
                    mOnActorClick.onActorClicked(clickedActor.getActorId());
                }
            }
        }

        public void bind(ActorModel actor) {
            // A null name leaves the previous name of the recycled view in place; a null profile
            // path clears the picture.
            if (actor.getName() != null) {
                mActorName.setText(actor.getName());
            }

            if (actor.getProfilePath() != null) {
                ((RequestBuilder) Glide.with(mContext)
                        .load("https://image.tmdb.org/t/p/w500" + actor.getProfilePath())
                        .centerCrop())
                        .into(mImageView);
            } else {
                Glide.with(mContext).clear(mImageView);
            }
        }
    }
}
