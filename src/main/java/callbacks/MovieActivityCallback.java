package callbacks;

/**
 * The screen that owns a detail video list; the adapters only keep it.
 */
public interface MovieActivityCallback {
}
