package com.sollano.ixbenia.utils;

import app.handlers.Star;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws 20 twinkling circles and redraws itself about every 16 ms on the main looper while it is
 * visible.
 */
public class StarDrawable extends AnimationDrawable {

  private final int UPDATE_INTERVAL = 16; // ~60fps
  private final Paint paint;
  private final List<Star> stars;
  private final Random random;
  private int width, height;
  private final Handler handler;

  public StarDrawable() {
    super();
    random = new Random();
    stars = new ArrayList<>();
    width = 0;
    height = 0;

    paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);

    setAlpha(255);
    // With a null callback, invalidateSelf only reaches a view after a host, such as
    // setForeground, installs its own callback.
    setCallback(null);

    handler = new Handler(Looper.getMainLooper());

    startAnimation();
  }

  @Override
  public void onBoundsChange(@NonNull Rect bounds) {
    super.onBoundsChange(bounds);
    width = bounds.width();
    height = bounds.height();
    // Stars are reseeded on every bounds change; until then the list stays empty and nothing is
    // drawn.
    initializeStars();
  }

  private void initializeStars() {
    stars.clear();
    for (int i = 0; i < 20; i++) {
      // Radius falls between 1 and 4 px, and the twinkle period between 1000 and 1999 ms.
      stars.add(new Star(
          random.nextFloat() * width,
          random.nextFloat() * height,
          random.nextFloat() * 3 + 1,
          random.nextInt(1000) + 1000L
      ));
    }
  }

  private void startAnimation() {
    // Vẽ lại định kỳ trên main thread
    handler.post(new Runnable() {
      @Override
      public void run() {
        // A drawable that no view hosts, or no longer does, has nothing to redraw.
        if (getCallback() == null) return;
        invalidateSelf();
        // This loop reschedules until setVisible(false) removes it.
        handler.postDelayed(this, UPDATE_INTERVAL);
      }
    });
  }

  /** Its view hides it when hidden or detached, which stops the loop; shown again, it restarts. */
  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    boolean changed = super.setVisible(visible, restart);
    if (changed && visible) {
      startAnimation();
    } else if (changed) {
      handler.removeCallbacksAndMessages(null);
    }
    return changed;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    long currentTime = SystemClock.uptimeMillis();

    for (Star star : stars) {
      long timeDiff = currentTime - star.startTime;
      long animPos = timeDiff % star.duration;
      // sin over half a period rises 0 to 1 to 0; for example, at 500 of 1000 ms, alpha is 1.
      float alpha = (float) Math.abs(Math.sin((float) animPos / star.duration * Math.PI));

      float radius = star.radius * alpha;
      int baseAlpha = paint.getAlpha();
      // The peak opacity is 180 of 255, and the base alpha is restored after each star.
      paint.setAlpha((int) (alpha * 180));
      canvas.drawCircle(star.x, star.y, radius, paint);
      paint.setAlpha(baseAlpha);
    }
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public Paint getPaint() {
    return paint;
  }

  public void setStarColor(int color) {
    paint.setColor(color);
    invalidateSelf();
  }
}
