/*
 * Children are added already advanced one frame, and paint keeps stepping each one until it wraps
 * back to frame 0. When every child is at frame 0 the scene closes, and an empty list closes on
 * the first paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scene that advances a list of sprites and closes once all are back at their first frame.
 */
public final class SpriteManager extends Scene {
	public static final int managerId = "moiveManager".hashCode();
	private Vector children;

	public SpriteManager() {
		super(managerId);
		this.children = new Vector();
	}

	public final void addChild(Sprite child) {
		// Advancing once here moves the child off frame 0, so paint does not count it as finished
		// right away.
		this.children.addElement(child);
		child.nextFrame();
	}

	public final void paint(Graphics g) {
		int completed = 0;

		for (int i = 0; i < this.children.size(); i++) {
			Sprite child = (Sprite) this.children.elementAt(i);
			if (child.getFrameIndex() != 0) {
				child.nextFrame();
			} else {
				completed++;
			}
		}

		if (completed >= this.children.size()) {
			close();
		}
	}

	public final void handleInput() {
	}

	public final void onHide() {
	}

	public final void onPause() {
	}

	public final void onResume() {
	}
}
