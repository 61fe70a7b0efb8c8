/*
 * Shows wrapped text scrolling upward on a black screen. show adds the scene, starts it and makes
 * it pending. Each paint draws the lines from startY and moves them up one pixel. The scene closes
 * once the bottom of the text rises above two thirds of the screen height. Holding fire closes it
 * at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextScreen extends Scene {
	private static final int sceneKey = "showDisc".hashCode();

	public static void show(GameObjectManager mgr, String text) {
		ScrollTextScreen scroll = new ScrollTextScreen(text);
		mgr.add(scroll);
		// start runs after the scene is added and before it is made pending.
		scroll.start();
		mgr.moveToPending(sceneKey);
	}

	private ObjectList lines;
	private int startY;
	private int totalHeight;

	private ScrollTextScreen(String text) {
		super(sceneKey);
		// Lines wrap 35 pixels narrower than the screen, which leaves room for the 20-pixel left
		// margin used in paint.
		lines = TextUtil.wrapText(text, GameConfig.screenWidth - 35);
		int lineHeight = GameConfig.charWidthFull + 1;
		startY = GameConfig.screenHeight;
		totalHeight = lines.size() * lineHeight;
	}

	public void onEnter() {}
	public void run() {}
	public void onPause() {}

	public void update() {
		if (GameConfig.isKeyHeld(GameConfig.keyFire)) close();
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		g.setColor(0xFFFFFF);
		int lineHeight = GameConfig.charWidthFull + 1;
		for (int i = 0; i < lines.size(); i++) {
			GameConfig.drawSpacedText(g, (String) lines.get(i),
				20, startY + i * lineHeight, 0);
		}
		startY--;
		// With a 300-pixel screen and 60 pixels of text, the scene closes once startY + 60 < 200.
		// That happens when startY reaches 139, after 161 paints.
		if (startY + totalHeight < GameConfig.screenHeight - GameConfig.screenHeight / 3) {
			close();
		}
		g.setColor(0xFFFF00);
		g.drawString("[跳过]", GameConfig.screenWidth - 4,
			GameConfig.screenHeight - GameConfig.charWidthFull - 2, Graphics.RIGHT | Graphics.TOP);
	}
}
