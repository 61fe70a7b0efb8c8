/*
 * Drives a full-screen MIDP game loop. start launches a thread whose run calls init and then tick
 * until stop clears running; after that it clears the world and the shared resource loader and
 * tells the MIDlet it is destroyed. Key events only record flags and key state, which tick later
 * turns into world calls. setMidlet must be called before the loop ends, because run uses that
 * MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public abstract class GameEngineCanvas extends GameCanvas implements Runnable {
	
	private volatile boolean running;
	private Graphics graphics = null;
	private long frameDelayMs = 0L;
	private boolean keyPressedFlag = false;
	/**
	 * Starts true so that the first tick asks for a repaint. paint sets it back to true, which
	 * keeps at most one repaint request outstanding.
	 */
	private boolean repaintNeeded = true;
	private boolean keyReleasedFlag = false;
	private Display display = null;
	private MIDlet midlet = null;
	public GameObjectManager world;
	private static ResourceLoader resources;
	public static GameEngineCanvas instance;

	static {
		resources = new ResourceLoader();
	}

	public static void setInstance(GameEngineCanvas instance) {
		GameEngineCanvas.instance = instance;
	}

	public GameEngineCanvas(long frameDelayMs, String configPath) {
		super(false);
		try {
			this.running = true;
			this.setFullScreenMode(true);
			this.graphics = this.getGraphics();
			GameConfig config = new GameConfig();
			this.frameDelayMs = frameDelayMs;
			// A missing config file aborts construction, and the checked Exception is rethrown
			// unchanged through sneakyThrow.
			if(!config.loadConfig(configPath)) {
				throw new Exception("resource file not found!");
			} else {
				// fontHeight 0 picks the small MIDP size (8), 1 the medium size (0) and any other
				// value the large size (16). Face and style stay system and plain.
				switch(GameConfig.fontHeight) {
				case 0:
					GameConfig.textFont = Font.getFont(0, 0, 8);
					break;
				case 1:
					GameConfig.textFont = Font.getFont(0, 0, 0);
					break;
				default:
					GameConfig.textFont = Font.getFont(0, 0, 16);
				}

				this.graphics.setFont(GameConfig.textFont);
				this.graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
				this.world = new GameObjectManager();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final void setDisplay(Display display) {
		this.display = display;
	}

	public final void setMidlet(MIDlet midlet) {
		this.midlet = midlet;
	}

	public final void start() {
		this.running = true;
		new Thread(this).start();
	}

	public final void stop() {
		this.running = false;
	}

	public abstract void init();

	public void run() {
		this.init();

		while(this.running) {
			this.tick();
		}

		this.world.clear();
		resources.clear();
		resources = null;
		this.midlet.notifyDestroyed();
	}

	public void paint(Graphics g) {
		synchronized(this) {
			try {
				super.paint(g);
			} catch (Exception e) {

			}

			// Exceptions from super.paint are swallowed, so even a failed paint lets the next tick
			// request another repaint.
			this.repaintNeeded = true;
		}
	}

	public void renderWorld(Graphics g) {
		this.world.paint(g);
	}

	public void keyPressed(int keyCode) {
		synchronized(this) {
			GameConfig.pressKey(keyCode);
			this.keyPressedFlag = true;
		}
	}

	public void keyReleased(int keyCode) {
		synchronized(this) {
			GameConfig.releaseKey(keyCode);
			this.keyReleasedFlag = true;
		}
	}

	public final void showCanvas() {
		this.display.setCurrent(this);
	}

	public final void tick() {
		long startTime = System.currentTimeMillis();
		// A press runs world.update once, a held key runs world.tick on every frame, and a release
		// runs world.refresh once.
		if(this.keyPressedFlag) {
			this.keyPressedFlag = false;
			this.world.update();
		}

		if(GameConfig.anyKeyHeld()) {
			this.world.tick();
		}

		if(this.keyReleasedFlag) {
			this.world.refresh();
			this.keyReleasedFlag = false;
		}

		try {
			this.renderWorld(this.graphics);
			if(this.repaintNeeded) {
				this.repaintNeeded = false;
				this.repaint();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.world.flushPending();
		this.serviceRepaints();
		long endTime = System.currentTimeMillis();

		try {
			// Pads each frame to frameDelayMs. With a 50 ms delay and 20 ms of work it sleeps 30
			// ms, and once work takes 50 ms or more it still sleeps 10 ms.
			if(endTime - startTime < this.frameDelayMs) {
				Thread.sleep(this.frameDelayMs - (endTime - startTime));
			} else {
				Thread.sleep(10L);
			}
		} catch (InterruptedException e) {

		}
	}

	// rethrows any throwable unchanged, including checked exceptions not declared by the constructor
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
