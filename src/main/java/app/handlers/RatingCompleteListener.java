/*
 * Receives a single boolean outcome when a rating flow finishes.
 */
package app.handlers;

public interface RatingCompleteListener {


    void onRatingComplete(boolean success);
}
