package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen held by a GameObjectManager. The manager paints visible scenes each frame
 * and sends key presses (update), held keys (tick) and releases (refresh) to active ones. A modal
 * scene is run with start(), a nested frame loop on the game thread that returns after close().
 */
public abstract class Scene {
	public int id;
	public boolean visible = true;
	public boolean active = true;
	/** The manager this scene was added to. */
	public GameObjectManager screen;
	public int result;
	protected TextListener listener;
	private volatile boolean closed;

	public Scene(int id) {
		this.id = id;
	}

	public void render(Graphics g) {
		paint(g);
	}

	public abstract void paint(Graphics g);

	/** Called after each paint. */
	public void afterRender() {
	}

	public void update() {
	}

	public void tick() {
	}

	public void refresh() {
	}

	public final void dispose() {
		release();
	}

	public void release() {
	}

	/**
	 * Runs frames until close(). The key state is cleared first so that the key which opened the
	 * scene does not act on it.
	 */
	public void start() {
		closed = false;
		GameConfig.keyState = 0;
		while (!closed) {
			GameEngineCanvas.instance.tick();
		}
	}

	public final void close() {
		closed = true;
	}

	public final void setInputEnabled(boolean enabled) {
		active = enabled;
	}

	public final void setListener(TextListener listener) {
		this.listener = listener;
	}

	public final void notifySelected(int choice, Object source) {
		result = choice;
		close();
		if (listener != null) {
			listener.onEventA(choice, source);
		}
	}

	public final void notifyClosed(int choice, Object source) {
		result = choice;
		close();
		if (listener != null) {
			listener.onEventB(choice, source);
		}
	}
}
