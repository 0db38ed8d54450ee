/*
 * Runs a deferred social-link action once an ad has closed. The activity and external ids are
 * captured when the listener is built, so the ids in use are the ones current then, not when the
 * ad closes. Kind 0 opens Twitter and 1 Instagram.
 */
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
                ActorActivity.openTwitter(this.activity, this.externalIds);
                return;
            case 1:
                ActorActivity.openInstagram(this.activity, this.externalIds);
                return;
            // Every other kind opens Facebook.
            default:
                ActorActivity.openFacebook(this.activity, this.externalIds);

                return;
        }
    }
}
