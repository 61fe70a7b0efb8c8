/*
 * Shows the main menu background with a highlight rectangle over one of seven entries, moved by
 * the up and down keys, and reports the chosen index once the scene closes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScene extends Scene {
	public static final int MAIN_MENU_ID = "MainMenu".hashCode();
	private Image background = null;
	private int selectedIndex = 0;
	private int cursorY = GameConfig.screenHeight - 141;
	private int cursorBaseY = cursorY;

	public MainMenuScene() {
		super(MAIN_MENU_ID);
		background = ResourceLoader.loadImage("/image", "mainmenu.png");
	}

	/**
	 * Returns selectedIndex as it stands after start returns; Fire sets it to -1, while the soft
	 * keys and key 5 keep the highlighted entry.
	 */
	public final int showAndGetChoice() {
		start();
		return selectedIndex;
	}
	public final void paint(Graphics g) {
			g.drawImage(background, 0, GameConfig.screenHeight - background.getHeight(), 0);
			g.setColor(0xFCF6A5);
			g.drawRect(8, cursorY, 54, 17);
	}
	public final void update() {
		if(GameConfig.isKeyHeld(GameConfig.keyDown)|| GameConfig.isKeyHeld(GameConfig.key8)) {
			selectedIndex = selectedIndex + 1 >= 7 ? 0 : selectedIndex + 1;
			// The cursor moves 19 pixels per entry across 7 entries, so its range is cursorBaseY
			// to cursorBaseY+114 (6*19); stepping past either end wraps it together with
			// selectedIndex.
			cursorY = cursorY + 19 > cursorBaseY + 114 ? GameConfig.screenHeight - 141 : cursorY + 19;
		}
		if(GameConfig.isKeyHeld(GameConfig.keyUp)|| GameConfig.isKeyHeld(GameConfig.key2)) {
			selectedIndex = selectedIndex - 1 < 0 ? 6 : selectedIndex - 1;
			cursorY = cursorY - 19 <cursorBaseY ? cursorBaseY + 114 : cursorY - 19;
		}
		if (GameConfig.isKeyHeld(GameConfig.keyRightSoft)||GameConfig.isKeyHeld(GameConfig.keyLeftSoft)||GameConfig.isKeyHeld(GameConfig.key5)) {
			close();
		}
		if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
			selectedIndex = -1;
			close();
		}
	}
	public final void onEnter() {
	}
	public final void onExit() {
	}
	public final void release() {
		background = null;
	}
}
