package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Modal scene that walks a group of walkers along their paths: start() starts every walker's
 * path and returns once all have arrived. The walkers must be in the map's sprite list, whose
 * update moves them.
 */
public final class ActionSequence extends Scene {
	private Vector walkers = new Vector();

	public ActionSequence(int id) {
		super(id);
	}

	/** Every caller passes true; start() always blocks. */
	public final void setBlocking(boolean blocking) {
	}

	public final void add(Walker walker) {
		walkers.addElement(walker);
	}

	/** Empties the walker list, so the next start() walks only the walkers added after this. */
	public final void finish() {
		walkers.removeAllElements();
	}

	public final void start() {
		for (int i = 0; i < walkers.size(); i++) {
			((Walker) walkers.elementAt(i)).getPath().start();
		}
		super.start();
	}

	public final void paint(Graphics g) {
		for (int i = 0; i < walkers.size(); i++) {
			if (((Walker) walkers.elementAt(i)).getPath().getState() != 1) {
				return;
			}
		}
		close();
	}
}
