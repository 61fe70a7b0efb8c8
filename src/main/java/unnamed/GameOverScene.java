/*
 * Shows a centred game-over image on a black screen with a prompt line below it, and closes on its
 * first update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameOverScene extends Scene {
	private Image  gameOverImage          = ResourceLoader.loadImage("/image", "gameover.png");
	private static int  GAME_OVER_ID             = "GameOver".hashCode();
	private int            imageX                = (GameConfig.screenWidth - gameOverImage.getWidth()) / 2;
	private int            imageY                = (GameConfig.screenHeight - gameOverImage.getHeight()) / 2;
	/**
	 * The prompt is centred as six wide characters, matching the length of its text, and sits 15
	 * pixels below the image.
	 */
	private int            textX                 = (GameConfig.screenWidth - 6 * GameConfig.charWidthWide) / 2;
	private int            textY                 = imageY + 15 + gameOverImage.getHeight();

	public GameOverScene() {
		super(GAME_OVER_ID);
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		g.drawImage(gameOverImage, imageX, imageY, 0);
		g.setColor(0xffffff);
		GameConfig.drawSpacedText(g, "按任意键退出", textX, textY, 0);
	}

	public final void update() {
		// Closes on the first update without checking any key.
		close();
	}

	public final void onEnter() {
	}

	public final void onExit() {
	}

	public final void release() {
		if (gameOverImage != null) gameOverImage = null;
	}
}
