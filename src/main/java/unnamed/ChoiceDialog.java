/*
 * Shows a vertical menu built from a semicolon-separated string, centred on the screen, with one
 * highlighted row. show and showAndGetChoice each split the string, keep the selection only if it
 * still fits, compute the layout fields and call start(). paint draws the rows from those fields.
 * update moves the selection with wraparound and reports a choice through notifySelected. The
 * selection is kept between calls, so a later show can reopen on the same row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChoiceDialog extends Scene
{
	private TileSet background;
	/**
	 * Scene key taken from a string's hashCode, so it is the same for every instance.
	 */
	public static final int DIALOG_KEY = "selectDialog".hashCode();
	private Image arrow;
	private ObjectList options;
	private int originX;
	private int originY;
	private int selected;
	private int textWidth;
	private int textX;

	public ChoiceDialog()
	{
		super(DIALOG_KEY);
		originX = 0;
		originY = 0;
		selected = 0;
		textWidth = 0;
		textX = 0;
		options = new ObjectList();
		background = new TileSet();
		// Grid cells are 73 by 21 pixels. paint hard-codes the same 21 px as the row pitch, so the
		// two values must change together.
		background.addGrid(ResourceLoader.loadImage("/image", "bg.png"), 73, 21);
	}

	public final int show(String optionList)
	{
		options = TextUtil.split(optionList, ";");
		// A dialog shown again keeps its row while the new options still hold it.
		if (selected >= options.size()) {
			selected = 0;
		}
		originX = (GameConfig.screenWidth - background.getTileWidth()) / 2;
		// Centres the block of rows vertically. Example: 3 options with 21 px tiles on a 320 px
		// screen give (320 - 63) / 2 = 128.
		originY = (GameConfig.screenHeight - options.size() * background.getTileHeight()) / 2;
		arrow = ResourceLoader.loadImage("/image", "arrow.png");

		int maxLength = 0;
		for (int k = 0; k < options.size(); k++)
		{
			if (((String)options.get(k)).toCharArray().length > maxLength)
			{
				maxLength = ((String)options.get(k)).toCharArray().length;
			}
		}
		// Assumes every character is charWidthWide pixels wide, and centres the widest option so
		// that all rows start at the same x. Example: a longest option of 4 chars at 12 px gives
		// 48, and on a 240 px screen textX is (240 - 48) / 2 = 96.
		textWidth = maxLength * GameConfig.charWidthWide;
		textX = (GameConfig.screenWidth - textWidth) / 2;

		start();
		return selected;
	}

	/**
	 * Does the same set-up as show, but returns the text at the selected index rather than the
	 * index.
	 */
	public final String showAndGetChoice(String optionList)
	{
		options = TextUtil.split(optionList, ";");
		if (selected >= options.size()) {
			selected = 0;
		}
		originX = (GameConfig.screenWidth - background.getTileWidth()) / 2;
		originY = (GameConfig.screenHeight - options.size() * background.getTileHeight()) / 2;
		arrow = ResourceLoader.loadImage("/image", "arrow.png");

		int maxLength = 0;
		for (int k = 0; k < options.size(); k++)
		{
			if (((String)options.get(k)).toCharArray().length > maxLength)
			{
				maxLength = ((String)options.get(k)).toCharArray().length;
			}
		}
		textWidth = maxLength * GameConfig.charWidthWide;
		textX = (GameConfig.screenWidth - textWidth) / 2;

		start();
		return options.get(selected).toString();
	}

	public final void paint(Graphics graphics)
	{
		BasicDialog.drawFrame(graphics, originX, originY, background.getTileWidth(), options.size() * background.getTileHeight());
		// Alternates tiles 0 and 1 to give striped rows.
		int toggle = 0;
		for (int index = 0; index < options.size(); index++)
		{
			
			if (toggle == 0)
			{
				background.drawTile(graphics, toggle, originX, originY + index * 21, 0);
				toggle = 1;
			} else 
			{
				background.drawTile(graphics, toggle, originX, originY + index * 21, 0);
				toggle = 0;
			}
			if (selected == index)
			{
				// The arrow sits 16 px left of the text and 9 px down in the row.
				graphics.drawImage(arrow, textX - 16, originY + index * 21 + 9, 0);
				// Outlines the selected text: it is drawn in black at four one-pixel offsets, then
				// in white on top.
				graphics.setColor(0);
				GameConfig.drawSpacedText(graphics, options.get(index) + "", textX + 1, originY + index * 21 + 2, 0);
				GameConfig.drawSpacedText(graphics, options.get(index) + "", textX - 1, originY + index * 21 + 2, 0);
				GameConfig.drawSpacedText(graphics, options.get(index) + "", textX, originY + index * 21 + 2 + 1, 0);
				GameConfig.drawSpacedText(graphics, options.get(index) + "", textX, originY + index * 21 + 2 - 1, 0);
				graphics.setColor(16777215);
				GameConfig.drawSpacedText(graphics, options.get(index) + "", textX, originY + index * 21 + 2, 0);
			} else 
			{
				// Unselected rows get a single pass in one flat colour.
				graphics.setColor(746484);
				GameConfig.drawSpacedText(graphics, options.get(index) + "", textX, originY + index * 21 + 2, 0);
			}
		}
	}

	public final void update()
	{
		if (GameConfig.isKeyHeld(GameConfig.keyUp) || GameConfig.isKeyHeld(GameConfig.key2))
		{
			// Up or 2 moves back a row, and from row 0 it wraps to the last row.
			selected = selected - 1 < 0 ? options.size() - 1 : selected - 1;
		}
		if (GameConfig.isKeyHeld(GameConfig.keyDown) || GameConfig.isKeyHeld(GameConfig.key8))
		{
			// Down or 8 moves forward, and past the last row it wraps to 0.
			selected = selected + 1 >= options.size() ? 0 : selected + 1;
		}
		// Confirm closes the dialog first, then reports the chosen index.
		if (GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.key5))
		{
			close();
			notifySelected(selected, this);
		}
		if (GameConfig.isKeyHeld(GameConfig.keyFire))
		{
			// Fire sends notifyClosed with 0 instead of a selection and does not call close().
			notifyClosed(0, this);
		}
	}

	public final void onEnter() {}

	public final void onExit()
	{

	}

	/**
	 * Drops the arrow image and the option list, and show loads both again.
	 */
	public final void release()
	{
		arrow = null;
		options = null;
	}
}
