package Easygame.yl2.main;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Scene;

/**
 * The loading panel a map scene shows while its map loads on another thread: the loader sets
 * enabled when it is done, and the panel then closes itself.
 */
public final class StoryPanel extends Scene {
	public static final int STORY_PANEL_ID = "storyPanel".hashCode();
	public volatile boolean enabled;

	public StoryPanel() {
		super(STORY_PANEL_ID);
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		g.setColor(0xFFFFFF);
		GameConfig.drawSpacedText(g, "载入中……", GameConfig.screenWidth / 2 - 3 * GameConfig.charWidthWide,
				GameConfig.screenHeight / 2, 0);
		if (enabled) {
			close();
		}
	}
}
