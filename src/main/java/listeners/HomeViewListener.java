package listeners;

/**
 * Marks HomeViewHandler; no method is called through this type.
 */
public interface HomeViewListener {
}
