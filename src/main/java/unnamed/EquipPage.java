package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 装备页 - the menu page that shows what each character wears and takes gear off. Left and right
 * cycle through the player and the party members with partyStatus != 0, up and down pick one of the
 * four slots (Equipment.slot order), a soft key unequips into the bag, key 5 scrolls the
 * description and fire leaves the page. Gear is put on from the bag (ItemActions.equipItem).
 */
public final class EquipPage extends SkillBase {
	private String[] slotNames = { "武器", "头盔", "衣服", "饰品" };
	private SaveGame owner;
	private Vector entries = new Vector();
	private int entryIndex = 0;
	private int slot = 0;
	private ObjectList lines = new ObjectList();
	private int lineScroll = 0;
	private String message = "";
	private int messageTimer = 0;

	public EquipPage(BasicDialog dialog, SaveGame owner) {
		super(dialog);
		this.title = "装备";
		this.owner = owner;
		this.entries.addElement(owner);
		for (int i = 0; i < owner.partyMembers.length; i++) {
			if (owner.partyMembers[i].partyStatus != 0) {
				this.entries.addElement(owner.partyMembers[i]);
			}
		}
	}

	public final void render(Graphics g) {
		Character c = (Character) entries.elementAt(entryIndex);
		g.setColor(0);
		g.fillRoundRect(offsetX + 36, offsetY + 24, 106, 20, 10, 5);
		attributeFont.drawText(g, c.name, (GameConfig.screenWidth - 12 * c.name.length()) / 2, offsetY + 28);
		g.setColor(16777215);
		GameConfig.drawSpacedText(g, "＜", offsetX + 35, offsetY + 27, 0);
		GameConfig.drawSpacedText(g, "＞", offsetX + 132, offsetY + 27, 0);

		g.drawRGB(dimBuffer, 50, 176, offsetX + 7, offsetY + 47, 161, 4 * (GameConfig.charWidthFull + 4), true);
		int y = offsetY + 48;
		for (int i = 0; i < 4; i++) {
			if (i == slot) {
				g.drawImage(arrowImage, offsetX + 5, y + GameConfig.charWidthFull / 2, 0);
			}
			// Tiles 4 to 7 are the weapon, helmet, armour and accessory icons.
			imageCache.drawTile(g, 4 + i, offsetX + 21, y, 0);
			g.setColor(i == slot ? 16500737 : 16777215);
			GameConfig.drawSpacedText(g, slotNames[i] + "：", offsetX + 40, y, 0);
			Equipment eq = c.equipment[i];
			GameConfig.drawSpacedText(g, eq == null ? "<空>" : eq.label, offsetX + 40 + 3 * GameConfig.charWidthWide, y, 0);
			y += GameConfig.charWidthFull + 4;
		}

		BasicDialog.drawFrame(g, offsetX + 8, offsetY + 114, 159, 61);
		g.drawRGB(dimBuffer, 50, 176, offsetX + 7, offsetY + 113, 161, 63, true);
		Equipment eq = c.equipment[slot];
		lines = TextUtil.wrapText(eq == null ? "未装备" : eq.getLabel(), 156);
		g.setColor(16500737);
		y = offsetY + 115;
		for (int k = lineScroll; k < lines.size() && k < lineScroll + 3; k++) {
			GameConfig.drawSpacedText(g, lines.get(k) + "", offsetX + 12, y, 0);
			y += GameConfig.charWidthFull + 6;
		}

		g.drawImage(buttonImage, offsetX + 9, offsetY + 182, 0);
		buttonFont.drawText(g, "卸下", offsetX + 10, offsetY + 184);
		// A message takes the place of the key-5 hint while it shows.
		if (messageTimer > 0) {
			messageTimer--;
			g.setColor(16777215);
			GameConfig.drawSpacedText(g, message, (GameConfig.screenWidth - (GameConfig.charWidthWide << 2)) / 2, offsetY + 183, 0);
		} else {
			g.drawImage(buttonImage4, (GameConfig.screenWidth - buttonImage4.getWidth()) / 2, offsetY + 182, 0);
			buttonFont.drawText(g, "5键滚动", (GameConfig.screenWidth - 48) / 2, offsetY + 184);
		}
		g.drawImage(buttonImage, offsetX + 135, offsetY + 182, 0);
		buttonFont.drawText(g, "返回", offsetX + 136, offsetY + 184);
	}

	public final void update() {
		super.update();
		if (GameConfig.isKeyHeld(GameConfig.keyLeft)) {
			entryIndex = entryIndex - 1 < 0 ? entries.size() - 1 : entryIndex - 1;
			lineScroll = 0;
		}
		if (GameConfig.isKeyHeld(GameConfig.keyRight)) {
			entryIndex = entryIndex + 1 >= entries.size() ? 0 : entryIndex + 1;
			lineScroll = 0;
		}
		if (GameConfig.isKeyHeld(GameConfig.keyUp)) {
			slot = slot - 1 < 0 ? 3 : slot - 1;
			lineScroll = 0;
		}
		if (GameConfig.isKeyHeld(GameConfig.keyDown)) {
			slot = slot + 1 > 3 ? 0 : slot + 1;
			lineScroll = 0;
		}
		if (GameConfig.isKeyHeld(GameConfig.key5)) {
			// Lines come from the last render; the window stops with three lines left, then wraps.
			lineScroll = lineScroll + 3 >= lines.size() ? 0 : lineScroll + 1;
		}
		if (GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.keyRightSoft)) {
			Character c = (Character) entries.elementAt(entryIndex);
			Equipment eq = c.equipment[slot];
			if (eq == null) {
				return;
			}
			// A full bag keeps the item where it is.
			if (!owner.inventory.addItem(eq)) {
				message = "背包已满";
			} else {
				ItemActions.unapplyEquipmentEffect(c, eq);
				c.equipment[slot] = null;
				message = "卸下成功";
			}
			messageTimer = 20;
		}
	}
}
