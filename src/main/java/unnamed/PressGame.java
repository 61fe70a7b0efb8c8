/*
 * Timed pressing mini-game against a guard. update counts key-5 presses made while
 * isGuardLookingAway() holds. paint draws a progress bar and takes hits back either when the guard
 * moves or when no key-5 press has come for 3 seconds. play() runs the scene and returns success
 * after close().
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Twenty key-5 presses made while isGuardLookingAway() holds win. Pressing with the guard near the
 * player and no hits loses.
 */
public final class PressGame extends Scene {
	public static final int PRESS_GAME_ID = "pressGame".hashCode();

	private int hits = 0;
	private Walker player = null;
	private Walker guard = null;

	private int lastX;
	private int lastY;
	private long lastTime;

	/**
	 * Stays true unless the losing case in update closes the scene.
	 */
	private boolean success = true;

	public PressGame(Walker player, Walker guard) {
		super(PRESS_GAME_ID);
		this.player = player;
		this.guard = guard;
		lastX = guard.x;
		lastY = guard.y;
		lastTime = System.currentTimeMillis();
	}

	public final boolean play() {
		start();
		return success;
	}

	/**
	 * True for four pairs of direction and position. Examples are direction 3 with the guard at a
	 * larger x than the player, and direction 0 with the guard at a smaller y.
	 */
	private boolean isGuardLookingAway() {
		if (guard.getDirection() == 3 && guard.x > player.x) {
			return true;
		}
		if (guard.getDirection() == 2 && guard.x < player.x) {
			return true;
		}
		if (guard.getDirection() == 0 && guard.y < player.y) {
			return true;
		}
		if (guard.getDirection() == 1 && guard.y > player.y) {
			return true;
		}
		return false;
	}

	public final void paint(Graphics g) {
		// The bar grows 2 pixels per hit, so 20 hits fill the 40-pixel bar and 7 hits give 14
		// pixels.
		int barHeight = hits * 40 / 20;

		g.setColor(16777215);
		g.drawRect(GameConfig.screenWidth - 26, GameConfig.screenHeight - 46,
				24, 44);
		g.setColor(16711680);
		g.fillRect(GameConfig.screenWidth - 24, GameConfig.screenHeight - 44
				+ (40 - barHeight), 20, barHeight);

		// Moving while isGuardLookingAway() holds costs one hit and skips the timed decay for this
		// frame.
		if ((lastX != guard.x) || (lastY != guard.y)) {
			lastX = guard.x;
			lastY = guard.y;
			if (isGuardLookingAway()) {
				if (hits > 0) {
					hits -= 1;
				}
				return;
			}
		}
		if (System.currentTimeMillis() - lastTime >= 3000L) {
			if (hits > 0) {
				hits -= 1;
			}
			lastTime = System.currentTimeMillis();
		}
	}

	public final void update() {
		if (GameConfig.isKeyHeld(GameConfig.key5)) {
			// Every press restarts the 3-second decay timer, whether it scores or not.
			lastTime = System.currentTimeMillis();
			if (isGuardLookingAway()) {
				hits += 1;
				if (hits >= 20) {
					success = true;
					close();
					return;
				}
			} else if ((Math.abs(guard.x - player.x) < 20)
					&& (Math.abs(guard.y - player.y) < 40) && (hits <= 0)) {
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
