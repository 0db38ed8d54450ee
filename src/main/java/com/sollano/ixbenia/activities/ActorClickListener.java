package com.sollano.ixbenia.activities;

import android.view.View;

import com.sollano.ixbenia.response.ActorDetailsResponse;

public final class ActorClickListener implements View.OnClickListener {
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
                ActorActivity.lambda$setupViews$2(this.activity, this.externalIds, view);
                return;
            case 1:
                ActorActivity.lambda$setupViews$1(this.activity, this.externalIds, view);
                return;
            default:
                ActorActivity.lambda$setupViews$0(this.activity, this.externalIds, view);
                return;
        }
    }
}
