package events;

/**
 * Marks HomeEventHandler; no method is called through this type.
 */
public interface HomeEventListener {
}
