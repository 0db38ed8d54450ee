/*
 * Immutable holder for a start and end time in milliseconds and an on/off flag.
 */
package app.compat2;

final public class Settings2 {
	public final long endMs;
	public final long startMs;
	public final boolean enabled;

	public Settings2(long startMs, long endMs, boolean enabled) {
		this.startMs = startMs;
		this.endMs = endMs;
		this.enabled = enabled;
	}
}
