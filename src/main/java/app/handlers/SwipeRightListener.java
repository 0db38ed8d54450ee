/*
 * A callback that SwipeTouchListener fires once a view has been dragged far enough to the right.
 */
package app.handlers;

public interface SwipeRightListener {

    void onSwipeRight();
}
