package app.handlers;

import android.os.SystemClock;

/**
 * One twinkling star of StarDrawable: its centre, its full radius and its twinkle period in ms,
 * timed from when it is made.
 */
public final class Star {
    public final float x;
    public final float y;
    public final float radius;
    public final long duration;
    public final long startTime;

    public Star(float x, float y, float radius, long duration) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.duration = duration;
        // Each star's twinkle phase starts when it is constructed. uptimeMillis does not advance
        // during deep sleep.
        this.startTime = SystemClock.uptimeMillis();
    }
}
