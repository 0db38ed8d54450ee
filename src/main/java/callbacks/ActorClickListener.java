package callbacks;

/**
 * A tapped actor; the id is the actor's id.
 */
public interface ActorClickListener {
    /**
     * MovieActivity passes this id on to ActorActivity as the actorId extra.
     */
    void onActorClicked(int actorId);
}
