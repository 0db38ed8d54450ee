package app.handlers;

import android.view.View;
import android.widget.ProgressBar;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Runnable for posting an int to a view or SDK object on the UI thread; mode selects the target
 * type.
 */
public final class MainThreadTask implements Runnable {


    public final int mode, value;
    public final Object target;

    public MainThreadTask(int value, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {

        switch (mode) {
            // The fixed max of 5 matches the default request quota, so value is shown as remaining
            // out of 5.
            case 0:
                ((ProgressBar) target).setMax(5);
                ((ProgressBar) target).setProgress(value);
                break;


            case 1:

                ((H.b_2) target).h(value);
                break;


            case 2:
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                View view1 = (View) behavior.n.get();
                // The side sheet's view is held by a weak reference and may already be gone, so
                // the update is skipped then.
                if (view1 != null) {
                    behavior.u(view1, value, false);
                }
                break;


            case 3:

                com.applovin.impl.adview.a_2.q
                        ((com.applovin.impl.adview.a_2) target
                                , value);
                break;

            case 4:
                com.applovin.impl.sdk.h_2.b
                        ((com.applovin.impl.sdk.h_2.a_2) target
                                , value
                        );

                break;

            default:
                MaxAdPlacer.a
                        ((MaxAdPlacer) target
                                , value
                        );
                break;

        }

    }

}
