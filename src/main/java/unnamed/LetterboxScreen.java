/*
 * A scene that only draws two black 30-pixel bars across the top and bottom of the screen; its
 * lifecycle methods do nothing, and it registers under hashKey.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LetterboxScreen extends Scene {

	public LetterboxScreen() {
		super(hashKey);
	}

	public void onEnter() {}

	public void run() {
	}

	public void onPause() {
	}

	public void update() {
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameConfig.screenWidth, 30);
		g.fillRect(0, GameConfig.screenHeight - 30, GameConfig.screenWidth, 30);
	}

	// 场景hash键（用于Scene管理器）
	public static final int hashKey = "twoWindow".hashCode();
}
