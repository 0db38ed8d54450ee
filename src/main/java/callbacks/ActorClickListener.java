package callbacks;

/**
 * A tapped actor; the id is the actor's id. Also spelled callbacks.ActorClickListener and
 * listeners.ActorClickListener.
 */
public interface ActorClickListener {
    void onActorClicked(int actorId);
}
