/*
 * Mutable counters and duration extremes, with no logic or locking of their own.
 */
package app.compat2;

final public class Stats {
	public long successCount;
	public long totalCount;
	public long failCount;
	public long maxDuration;
	public long minDuration;
	public long lastTime;
	public long sumDuration;
}
