package unnamed;

/**
 * A task that ThreadLauncher runs on its own thread; map scenes load their map in onLeave.
 */
public interface GameListener {
	void onLeave();
}
