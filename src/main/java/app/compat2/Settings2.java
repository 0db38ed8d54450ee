package app.compat2;

import com.google.android.gms.internal.measurement.zzgg;

/**
 * Immutable settings snapshot; startMs and endMs are set as given, with no ordering check.
 */
final public class Settings2 {
	public final long endMs;
	public final zzgg.zzf config;
	public final long startMs;
	public final boolean enabled;

	public Settings2(long startMs, long endMs, boolean enabled, zzgg.zzf config) {
		this.startMs = startMs;
		this.endMs = endMs;
		this.enabled = enabled;
		this.config = config;
	}
}
