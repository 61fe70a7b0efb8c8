package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * On-screen popup tip, auto-dismissing after a duration.
 * Displays single-line or multi-line informative text; closes itself
 * when elapsed frames reach the configured duration.
 */
public final class GameTipPopup extends Scene {
	/** Scene hash key for the tip popup. */
	public static final int tipId = "gameTips".hashCode();

	/** Wrapped lines of text to display. */
	private ObjectList lines = new ObjectList();

	/** Elapsed frames since open. */
	private int elapsedFrames = 0;

	/** Target duration in frames before auto-close (default 100). */
	public int duration = 100;

	/** Computed rendering dimensions. */
	private int textWidth = 0;
	private int textHeight = 0;
	private int textX = 0;
	private int textY = 0;

	/**
	 * Shows a self-closing text tip.
	 *
	 * @param text     message text
	 * @param duration frames before auto-close
	 * @param mgr      game object manager
	 */
	public static void show(String text, int duration, GameObjectManager mgr) {
		GameTipPopup tip = new GameTipPopup();
		mgr.add(tip);
		tip.duration = duration;
		tip.setText(text);
		// Duration is set before the text and the pending move, so it is in place when the tip
		// runs.
		mgr.moveToPending(tipId);
	}

	public GameTipPopup() {
		super(tipId);
	}

	/**
	 * Wraps text and computes rendering dimensions.
	 *
	 * @param text message to display
	 */
	public final void setText(String text) {
		// The wrap width leaves four wide characters of margin. A 240-pixel screen with 12-pixel
		// characters wraps at 192.
		lines = TextUtil.wrapText(text, GameConfig.screenWidth - (GameConfig.charWidthWide << 2));
		int maxLen = 0;
		for (int i = 0; i < lines.size(); i++) {
			if (((String) lines.get(i)).toCharArray().length > maxLen) {
				maxLen = ((String) lines.get(i)).toCharArray().length;
			}
		}
		// Width counts every character as wide, so the centering assumes full-width text.
		textWidth = maxLen * GameConfig.charWidthWide;
		// Lines are separated by a 2-pixel gap. Three lines of height 12 give 36 + 4 = 40.
		textHeight = GameConfig.charWidthFull * lines.size() + 2 * (lines.size() - 1);
		textX = (GameConfig.screenWidth - textWidth) / 2;
		textY = (GameConfig.screenHeight - textHeight) / 2;
		this.start();
	}

	/**
	 * Renders the background, frame and all wrapped lines in white, centered
	 * on screen. Auto-closes when elapsedFrames reaches duration.
	 */
	@Override
	public final void paint(Graphics g) {
		// The counter runs before the equality check, so the tip closes on the render that reaches
		// duration. A duration below 1 never matches.
		++elapsedFrames;
		g.setColor(0x6C4C39);
		g.fillRect(textX - 3, textY - 3, textWidth + 6, textHeight + 10);
		BasicDialog.drawFrame(g, textX - 5, textY - 5, textWidth + 10, textHeight + 15);

		int y = textY;
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines.size(); i++) {
			GameConfig.drawSpacedText(g, lines.get(i) + "", textX, y, 0);
			y += GameConfig.charWidthFull + 2;
		}

		if (elapsedFrames == duration) {
			// The counter is reset so a reused tip counts from zero again.
			elapsedFrames = 0;
			this.close();
		}
	}

	/** Closes the tip. */
	@Override
	public final void tick() {
		// Each tick closes the tip at once, whatever time remains.
		this.close();
	}

	public final void onEnter() {}

	public final void onExit() {}

	public final void onRelease() {}
}
