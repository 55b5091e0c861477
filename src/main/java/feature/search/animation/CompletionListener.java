package feature.search.animation;

/** Told when an animation of the search (a highlight, a menu expanding) is over. */
public interface CompletionListener {
	public void onCompleted();
}
