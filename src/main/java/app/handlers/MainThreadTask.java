/*
 * Runnable that carries one int to the UI thread. Mode 0 puts a progress bar on a scale of five
 * and shows the value on it, mode 1 reports a font load failure with the value as its reason, and
 * any other mode does nothing.
 */
package app.handlers;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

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
            // The max of 5 matches the default quota that RequestLimiter passes in.
            case 0:
                ((ProgressBar) target).setMax(5);
                ((ProgressBar) target).setProgress(value);
                break;


            case 1:

                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value);
                break;


        }

    }

}
