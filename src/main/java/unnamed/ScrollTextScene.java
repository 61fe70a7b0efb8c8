/*
 * Shows a titled panel whose wrapped text scrolls upward inside a clipped box. paint both draws
 * the text and advances the scroll by scrollStep, so the scroll speed follows the repaint rate.
 * Once the text has passed the top, it restarts from the bottom if looping or closes the scene.
 * update toggles the pause on the soft keys and closes on Fire.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollTextScene extends Scene {
	public static final int GAME_ROLL_ID = "GameRoll".hashCode();
	private Image wordButtonImage = ResourceLoader.loadImage("/image", "buttonWord.png");
	private BitmapFont  backLabel          = new BitmapFont(wordButtonImage,
			"确认使用返回卸下5键切换×出售购买", 12, 12);
	private Image frameImage = ResourceLoader.loadImage("/image", "bei.png");
	private Image backButtonImage = ResourceLoader.loadImage("/image", "button.png");
	/**
	 * Places the panel's top-left corner 88 pixels left of and 104 pixels above the screen centre.
	 */
	private int panelX = (GameConfig.screenWidth >> 1) - 88;
	private int panelY = (GameConfig.screenHeight >> 1) - 104;
	private int pixelBuffer[];
	private String title;
	private ObjectList textLines = null;
	private int scrollStep = 1;
	private int textHeight;
	private int titleX = 0;
	private int scrollStartY = 0;
	private boolean loopScroll = false;
	private boolean paused = false;

	public ScrollTextScene(String title, String content, boolean isLoop) {
		super(GAME_ROLL_ID);
		// Filled with translucent black (alpha 0x50 in ARGB) and read as 176-pixel rows from
		// offset 30. The largest block, 133 by 50, reads up to index 30+49*176+133=8787, within
		// the 9680 entries.
		pixelBuffer = new int[9680];
		for (int i = 0; i < pixelBuffer.length; i++)
			pixelBuffer[i] = 0x50000000;

		this.title = title;
		// Lines are wrapped to 121 pixels, and each takes charWidthFull plus 4 pixels, so
		// textHeight is the height of the whole column.
		textLines = TextUtil.wrapText(content, 121);
		textHeight = textLines.size() * GameConfig.charWidthFull + 4 * textLines.size();
		// Scrolling starts at panelY+149, near the bottom of the clip box, which ends at
		// panelY+164.
		scrollStartY = panelY + 149;
		loopScroll = isLoop;
	}

	public final void paint(Graphics g) {
			g.drawImage(frameImage, panelX, panelY, 0);
			g.drawRGB(pixelBuffer, 30, 176, panelX + 15, panelY + 12, 146, 22, true);
			titleX = (GameConfig.screenWidth - title.toCharArray().length * GameConfig.charWidthWide) / 2;
			g.setColor(0);
			// Four black copies, each shifted one pixel in a different direction, sit under the
			// white title and give it an outline.
			GameConfig.drawSpacedText(g, title, titleX + 1, panelY + 14, 0);
			GameConfig.drawSpacedText(g, title, titleX - 1, panelY + 14, 0);
			GameConfig.drawSpacedText(g, title, titleX, panelY + 14 + 1, 0);
			GameConfig.drawSpacedText(g, title, titleX, panelY + 14 - 1, 0);
			g.setColor(0xffffff);
			GameConfig.drawSpacedText(g, title, titleX, panelY + 14, 0);
			g.drawRGB(pixelBuffer, 30, 176, panelX + 23, panelY + 45, 133, 50, true);
			g.drawRGB(pixelBuffer, 30, 176, panelX + 23, panelY + 45 + 50, 133, 50, true);
			g.drawRGB(pixelBuffer, 30, 176, panelX + 23, panelY + 45 + 50 + 50, 133, 19, true);
			g.setColor(0xFBE8C4);
			g.drawLine(panelX + 23, panelY + 45, panelX + 23 + 133, panelY + 45);
			g.drawLine(panelX + 23, panelY + 45, panelX + 23, panelY + 45 + 119);
			g.setColor(0);
			g.drawLine(panelX + 23, panelY + 45 + 119, panelX + 23 + 133, panelY + 45 + 119);
			g.setColor(0x989898);
			g.drawLine(panelX + 23 + 133, panelY + 45, panelX + 23 + 133, panelY + 45 + 119);
			g.setColor(0xffffff);
			// The clip keeps the scrolling lines inside the text box; it is reset to the full
			// screen before the back button is drawn.
			g.setClip(panelX + 25, panelY + 48, 130, 116);
			int currentY = scrollStartY;
			for (int i = 0; i < textLines.size(); i++) {
				GameConfig.drawSpacedText(g, textLines.get(i) + "", panelX + 28, currentY, 0);
				currentY += GameConfig.charWidthFull + 4;
			}

			// scroll up until the text has passed the top, then restart or close
			if (scrollStartY + textHeight > panelY + 25) {
				if (!paused) {
					scrollStartY -= scrollStep;
				}
			} else if (loopScroll) {
				scrollStartY = panelY + 149;
			} else {
				close();
			}
			g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
			g.drawImage(backButtonImage, panelX + 135, panelY + 182, 0);
			backLabel.drawText(g, "返回", panelX + 136, panelY + 184);
	}

	public final void update() {
		if (GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.keyRightSoft))
			paused = !paused;
		if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
			// Calls notifyClosed(0, this) before closing; the close at the end of a non-looping
			// scroll does not make that call.
			notifyClosed(0, this);
			close();
		}
	}

	public final void onEnter() {
	}

	public final void onExit() {
	}

	public final void release() {
		wordButtonImage = null;
		backLabel = null;
		frameImage = null;
		backButtonImage = null;
		textLines = null;
	}
}
