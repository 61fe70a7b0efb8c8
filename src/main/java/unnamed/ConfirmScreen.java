/*
 * Shows a centred, framed text box as a scene and reports whether the player accepted it. For a
 * positive price, acceptance is followed by that many SMS sends. confirmSmsCharge builds the
 * screen and adds it to the manager, then calls layout, which wraps and centres the text and
 * starts the scene, and then removes the screen by tipId. update turns key presses into result and
 * closes the scene. paint draws the box using the geometry that layout computed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Easygame.yl2.main.SmsSender;

public final class ConfirmScreen extends Scene {
	/**
	 * The constructor hands this id to Scene, and confirmSmsCharge removes the screen from the
	 * manager by the same id.
	 */
	public static final int tipId = "STip".hashCode();
	private ObjectList lines;
	private int frames;
	private int textWidth;
	private int textHeight;
	private int textX;
	private int textY;

	public static final int confirmSmsCharge(
		String text,
		String action,
		GameObjectManager manager,
		int price
	) {
		// With a positive price the text argument is not shown; a composed message built from
		// action and price is shown instead. A zero or negative price shows text unchanged and
		// returns the screen's result directly.
		if (price > 0) {
			ConfirmScreen tip = new ConfirmScreen();
			manager.add(tip);
			int confirmed = tip.layout(
				"\u70b9\u51fb\u786e\u5b9a\uff0c\u53ef" + action
					+ "\u3002\u4fe1\u606f\u8d391\u5143/\u6761\uff08\u5171"
					+ price + "\u6761\uff0c\u5408\u8ba1" + price
					+ "\u5143\uff09\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\u3002"
					+ "\u5ba2\u670d\u7535\u8bdd\uff1a0000-0000000"
			);
			manager.remove(tipId);
			if (confirmed == 0) {
				return 0;
			}

			new SmsSender();
			boolean sent = true;
			// One send per unit of price, stopping at the first failure: for price 3 with the
			// second send failing, the third is never tried and 0 is returned.
			for (int i = 0; i < price; i++) {
				if (!SmsSender.send()) {
					sent = false;
					break;
				}
			}
			if (!sent) {
				return 0;
			}
			return 1;
		}

		ConfirmScreen tip = new ConfirmScreen();
		manager.add(tip);
		int confirmed = tip.layout(text);
		manager.remove(tipId);
		return confirmed;
	}

	public ConfirmScreen() {
		super(tipId);
		this.lines = new ObjectList();
		this.frames = 0;
		this.textWidth = 0;
		this.textHeight = 0;
		this.textX = 0;
		this.textY = 0;
		this.result = 0;
	}

	public final int layout(String text) {
		// The wrap width leaves four wide-character widths of margin in total across the screen.
		this.lines = TextUtil.wrapText(
			text,
			GameConfig.screenWidth - (GameConfig.charWidthWide << 2)
		);

		int maxChars = 0;
		for (int i = 0; i < this.lines.size(); i++) {
			if (((String) this.lines.get(i)).toCharArray().length > maxChars) {
				maxChars = ((String) this.lines.get(i)).toCharArray().length;
			}
		}

		this.textWidth = maxChars * GameConfig.charWidthWide;
		// Lines are charWidthFull tall with 2 px between them, so 3 lines at 12 px give 36 + 4 =
		// 40.
		this.textHeight = GameConfig.charWidthFull * this.lines.size()
			+ (2 * (this.lines.size() - 1));
		this.textX = (GameConfig.screenWidth - this.textWidth) / 2;
		this.textY = (GameConfig.screenHeight - this.textHeight) / 2;
		start();
		// The answer is whatever result holds once start() returns; only update sets it after
		// construction.
		return this.result;
	}

	public final void paint(Graphics g) {
		this.frames++;

		// The background reaches 3 px past the text on the left, right and top and 7 px below it;
		// the frame sits 2 px further out on the sides and top and 3 px further below.
		g.setColor(7097401);
		g.fillRect(
			this.textX - 3,
			this.textY - 3,
			this.textWidth + 6,
			this.textHeight + 10
		);
		BasicDialog.drawFrame(
			g,
			this.textX - 5,
			this.textY - 5,
			this.textWidth + 10,
			this.textHeight + 15
		);

		int drawY = this.textY;
		g.setColor(16777215);
		for (int i = 0; i < this.lines.size(); i++) {
			GameConfig.drawSpacedText(
				g,
				this.lines.get(i) + "",
				this.textX,
				drawY,
				0
			);
			// This is the same pitch textHeight was measured with, so the drawn lines fill the
			// measured box.
			drawY += GameConfig.charWidthFull + 2;
		}
	}

	public final void update() {
		// Either soft key or 5 gives 1 and fire gives 0; these are checked in that order, so a
		// soft key wins if both are held.
		if (
			GameConfig.isKeyHeld(GameConfig.keyRightSoft)
				|| GameConfig.isKeyHeld(GameConfig.keyLeftSoft)
				|| GameConfig.isKeyHeld(GameConfig.key5)
		) {
			this.result = 1;
			close();
		} else if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
			this.result = 0;
			close();
		}
	}

	public final void onHide() {
	}

	public final void onPause() {
	}

	public final void onResume() {
	}
}
