// Stand-in for Play in-app updates' InstallStatus: where a download and install stands.
package com.google.android.play.core.install.model;

/**
 * Only three statuses are defined here; the library also has others, such as DOWNLOADING and
 * FAILED.
 */
public final class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
