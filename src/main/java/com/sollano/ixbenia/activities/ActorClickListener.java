/*
 * Click counterpart of ActorAdClosedListener: it forwards the clicked view and the external ids
 * captured at construction to one of three ActorActivity click handlers. The kind chooses the
 * handler.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

import com.sollano.ixbenia.response.ActorDetailsResponse;

public final class ActorClickListener implements View.OnClickListener {
    /**
     * 0 selects Twitter and 1 Instagram; every other value selects Facebook, so no kind goes
     * unhandled.
     */
    public final int kind;
    public final ActorActivity activity;
    public final ActorDetailsResponse.ExternalIds externalIds;

    public ActorClickListener(ActorActivity actorActivity, ActorDetailsResponse.ExternalIds externalIds, int kind) {
        this.kind = kind;
        this.activity = actorActivity;
        this.externalIds = externalIds;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActorActivity.onTwitterClicked(this.activity, this.externalIds, view);
                return;
            case 1:
                ActorActivity.onInstagramClicked(this.activity, this.externalIds, view);
                return;
            default:
                ActorActivity.onFacebookClicked(this.activity, this.externalIds, view);

                return;
        }
    }
}
