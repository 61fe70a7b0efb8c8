package Easygame.yl2.main;

import unnamed.GameObjectManager;

/**
 * Marks the flashback chapter (main quest 300-305): map scenes call show(mgr, 0, false) before
 * loading such a map and show(mgr, 0, true) once it is shown, and the scripts call
 * show(mgr, 1, false) when the flashback leaves it. Nothing in the game shows what it drew, so it
 * draws nothing and the story runs on unchanged.
 */
public final class DialogUtil {
	public static void show(GameObjectManager mgr, int stage, boolean mapShown) {
	}
}
