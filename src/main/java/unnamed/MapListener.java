package unnamed;

/**
 * Base of every map scene: holds the scene's MapView and turns the view's calls into the scene's
 * own hooks (the view's key press, key held and key release end in onNoInteract or onInteract,
 * onKeyHeld and onKeyReleased).
 */
public abstract class MapListener {
	public MapView mapView;

	public final void attach(MapView view) {
		mapView = view;
	}

	public final void onEnter() {
		enterScene();
	}

	public final void onUpdate() {
		updateFollowSprite();
	}

	public final void onTrigger(int index) {
		onDialogClosed(index);
	}

	public final void onInteract(SpriteBase target) {
		faceEachOther(target);
	}

	public final void onNoInteract() {
		openMainMenu();
	}

	public final void onKeyHeld() {
		updateMovement();
	}

	public final void onKeyReleased() {
		saveCheckpoint();
	}

	public abstract void enterScene();

	public abstract void updateFollowSprite();

	public abstract void onDialogClosed(int index);

	public abstract void faceEachOther(SpriteBase target);

	public abstract void openMainMenu();

	public abstract void updateMovement();

	public abstract void saveCheckpoint();
}
