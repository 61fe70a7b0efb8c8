package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Twenty key-5 presses made while isWrongDirection() holds win. Pressing near the target with no
 * hits loses.
 */
public final class PressGame extends Scene {
	public static final int PRESS_GAME_ID = "pressGame".hashCode();

	private int hits = 0;
	private Walker target = null;
	private Walker cursor = null;

	private int lastX;
	private int lastY;
	private long lastTime;

	private boolean success = true;

	public PressGame(Walker target, Walker cursor) {
		super(PRESS_GAME_ID);
		this.target = target;
		this.cursor = cursor;
		lastX = cursor.x;
		lastY = cursor.y;
		lastTime = System.currentTimeMillis();
	}

	public final boolean isFinished() {
		start();
		return success;
	}

	private boolean isWrongDirection() {
		if (cursor.getDirection() == 3 && cursor.x > target.x) {
			return true;
		}
		if (cursor.getDirection() == 2 && cursor.x < target.x) {
			return true;
		}
		if (cursor.getDirection() == 0 && cursor.y < target.y) {
			return true;
		}
		if (cursor.getDirection() == 1 && cursor.y > target.y) {
			return true;
		}
		return false;
	}

	public final void paint(Graphics g) {
		// The bar is 40 px tall for 20 hits, so each hit adds 2 px. Five hits fill the bottom 10
		// px.
		int width = hits * 40 / 20;

		g.setColor(16777215);
		g.drawRect(GameConfig.screenWidth - 26, GameConfig.screenHeight - 46,
				24, 44);
		g.setColor(16711680);
		g.fillRect(GameConfig.screenWidth - 24, GameConfig.screenHeight - 44
				+ (40 - width), 20, width);

		// Moving while isWrongDirection() holds costs one hit and skips the timed decay for this
		// frame.
		if ((lastX != cursor.x) || (lastY != cursor.y)) {
			lastX = cursor.x;
			lastY = cursor.y;
			if (isWrongDirection()) {
				if (hits > 0) {
					hits -= 1;
				}
				return;
			}
		}
		// One hit is lost after 3 seconds without a key-5 press. hits never drops below 0.
		if (System.currentTimeMillis() - lastTime >= 3000L) {
			if (hits > 0) {
				hits -= 1;
			}
			lastTime = System.currentTimeMillis();
		}
	}

	public final void update() {
		if (GameConfig.isKeyHeld(GameConfig.key5)) {
			lastTime = System.currentTimeMillis();
			// Near means less than 20 px apart horizontally and less than 40 px vertically.
			if (isWrongDirection()) {
				hits += 1;
				if (hits >= 20) {
					success = true;
					close();
					return;
				}
			} else if ((Math.abs(cursor.x - target.x) < 20)
					&& (Math.abs(cursor.y - target.y) < 40) && (hits <= 0)) {
				success = false;
				close();
			}
		}
	}

	public final void onExit() {
	}

	public final void onPress() {
	}

	public final void release() {
	}
}
