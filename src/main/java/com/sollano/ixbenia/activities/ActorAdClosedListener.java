package com.sollano.ixbenia.activities;

import com.sollano.ixbenia.response.ActorDetailsResponse;

public final class ActorAdClosedListener implements MovieActivity.OnAdClosedListener {
    public final int kind;
    public final ActorActivity activity;
    public final ActorDetailsResponse.ExternalIds externalIds;

    public ActorAdClosedListener(ActorActivity actorActivity, ActorDetailsResponse.ExternalIds externalIds, int kind) {
        this.kind = kind;
        this.activity = actorActivity;
        this.externalIds = externalIds;
    }

    @Override
    public final void onAdClosed() {
        switch (this.kind) {
            case 0:
                ActorActivity.lambda$setupSocialLinks$3(this.activity, this.externalIds);
                return;
            case 1:
                ActorActivity.lambda$setupSocialLinks$2(this.activity, this.externalIds);
                return;
            default:
                ActorActivity.lambda$setupSocialLinks$1(this.activity, this.externalIds);
                return;
        }
    }
}
