package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Battle item list: the bag as an InventoryPanel draws it. Up, down and 5 (description scroll) go
 * to the panel; the soft keys take the selected row if it is a consumable, and keyFire cancels.
 * The caller uses the item.
 */
public final class ItemPicker extends Scene {
	public static final int menuId = "itemPicker".hashCode();
	private BasicDialog dialog;
	private InventoryPanel panel;
	private SaveGame save;
	private MenuItem selection = null;

	public ItemPicker(BasicDialog dialog, InventoryPanel panel, SaveGame save, SaveGame player) {
		super(menuId);
		this.dialog = dialog;
		this.panel = panel;
		this.save = save;
	}

	/** Runs the list and returns the ConsumableItem taken, or null when it was cancelled. */
	public final MenuItem getSelection() {
		start();
		return selection;
	}

	public final void paint(Graphics g) {
		g.drawImage(BasicDialog.backgroundImage, dialog.dialogX, dialog.dialogY, 0);
		panel.render(g);
	}

	public final void update() {
		Vector items = save.inventory.items;
		if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
			selection = null;
			close();
			return;
		}
		// The panel would use the item itself on a soft key, so those keys stop here. Rows that
		// are not consumables cannot be taken.
		if (GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft)) {
			if (items.size() > 0 && items.elementAt(panel.selectedItem) instanceof ConsumableItem) {
				selection = (MenuItem) items.elementAt(panel.selectedItem);
				close();
			}
			return;
		}
		panel.update();
	}
}
