package com.sollano.ixbenia.activities;

import android.view.View;

public final class AboutUsClickListener implements View.OnClickListener {
    public final int kind;
    public final AboutUsActivity activity;

    public AboutUsClickListener(AboutUsActivity aboutUsActivity, int kind) {
        this.kind = kind;
        this.activity = aboutUsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AboutUsActivity.lambda$setupViews$3(this.activity, view);
                return;
            case 1:
                AboutUsActivity.lambda$setupViews$1(this.activity, view);
                return;
            case 2:
                AboutUsActivity.lambda$setupViews$2(this.activity, view);
                return;
            default:
                AboutUsActivity.lambda$setupViews$0(this.activity, view);
                return;
        }
    }
}
