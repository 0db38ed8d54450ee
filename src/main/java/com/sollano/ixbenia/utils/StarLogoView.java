/*
 * A full-size frame that shows a logo image scaled to fit and paints a StarDrawable layer of
 * twinkling stars over it as its foreground. Callers set the logo and the star color, while the
 * drawable redraws itself.
 */
package com.sollano.ixbenia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class StarLogoView extends FrameLayout {
  private ImageView logoView;
  private StarDrawable starAnimation;

  public StarLogoView(Context context) {
    super(context);
    init(context);
  }

  public StarLogoView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    // Fills the parent. When the view is inflated from a layout, the inflater sets its own params
    // afterwards and replaces these.
    setLayoutParams(new LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));

    // Setup ImageView cho logo
    logoView = new ImageView(context);
    LayoutParams logoParams = new LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    logoView.setLayoutParams(logoParams);
    logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    addView(logoView);

    // Setup StarDrawable
    starAnimation = new StarDrawable();
    // As the foreground, the drawable paints above the logo child, and the frame's visibility
    // changes reach its setVisible, which starts or stops its redraw loop.
    setForeground(starAnimation);
  }

  public void setLogo(int resourceId) {
    logoView.setImageResource(resourceId);
  }

  public void setLogo(Drawable drawable) {
    logoView.setImageDrawable(drawable);
  }

  public void setStarColor(int color) {
    // Changes the drawable's paint without invalidating; the color appears at its next redraw.
    starAnimation.getPaint().setColor(color);
  }
}
