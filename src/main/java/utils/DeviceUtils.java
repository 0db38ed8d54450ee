package utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen checks and grid column counts for the poster and actor grids, read from the context's
 * current configuration, so they follow rotation and screen size.
 */
public final class DeviceUtils {

    // Width in dp that one grid column takes; a tablet gets the larger cards.
    private static final int POSTER_COLUMN_DP = 120;
    /**
     * Wider columns mean fewer of them. For example, 800dp / 160 gives 5 columns, where 120dp
     * would give 6.
     */
    private static final int TABLET_POSTER_COLUMN_DP = 160;
    private static final int ACTOR_COLUMN_DP = 100;
    private static final int TABLET_ACTOR_COLUMN_DP = 130;

    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        // The smallest width does not change with rotation, so a tablet stays a tablet in both
        // orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortrait(Context context) {
        // Anything not landscape counts as portrait, including an undefined orientation.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getPosterSpanCount(Context context) {
        return columns(context, isTablet(context) ? TABLET_POSTER_COLUMN_DP : POSTER_COLUMN_DP);
    }

    public static int getActorSpanCount(Context context) {
        return columns(context, isTablet(context) ? TABLET_ACTOR_COLUMN_DP : ACTOR_COLUMN_DP);
    }

    /**
     * These three aliases all return the poster count, so changing it changes every grid that uses
     * them.
     */
    public static int getSpanCount(Context context) {
        return getPosterSpanCount(context);
    }

    public static int getColumnCount(Context context) {
        return getPosterSpanCount(context);
    }

    public static int getGridColumns(Context context) {
        return getPosterSpanCount(context);
    }

    public static int getActorGridColumns(Context context) {
        return getActorSpanCount(context);
    }

    // At least two columns, however narrow the screen.
    private static int columns(Context context, int columnDp) {
        // Integer division floors the result. For example, 411dp / 120 gives 3, and 200dp / 120
        // gives 1, which is raised to 2.
        return Math.max(2, context.getResources().getConfiguration().screenWidthDp / columnDp);
    }
}
