/*
 * Fixed catalogue of six items, built in a static block, with a parallel description for each one.
 * copyByName and getLabel both locate an entry with indexOfName, which compares labels with equals
 * and returns the first match or -1.
 */
package unnamed;

public final class Item extends MenuItem {
	private int useLimit;
	private int category;
	private int variant;
	public static Item[] items;
	/**
	 * descriptions[i] belongs to items[i], so both arrays must keep the same length and order.
	 */
	private static String[] descriptions;

	static {
		items = new Item[6];
		descriptions = new String[6];

		items[0] = create(0, "\u77ff\u5de5\u9504", 2, -1, -1, 80, 0);
		items[1] = create(1, "\u7cbe\u5236\u77ff\u5de5\u9504", 2, -1, -1, 0, 800);
		items[2] = create(2, "\u8d85\u7ea7\u77ff\u5de5\u9504", 2, -1, -1, 0, 1400);
		items[3] = create(3, "\u526a\u5200", 1, 5, 0, 80, 0);
		items[4] = create(4, "\u7cbe\u5236\u526a\u5200", 1, 5, 1, 0, 800);
		items[5] = create(5, "\u624b\u956f", 2, -1, -1, 0, 0);

		descriptions[0] = "\u7279\u5b9a\u5267\u60c5\u9700\u8981\u9053\u5177";
		descriptions[1] = "\u7279\u5b9a\u5267\u60c5\u9700\u8981\u9053\u5177";
		descriptions[2] = "\u7279\u5b9a\u5267\u60c5\u9700\u8981\u9053\u5177";
		descriptions[3] = "\u6e38\u620f\u9053\u5177\n\u53ea\u53ef\u6536\u96c6\u7ea2\u679c\n\u4f7f\u7528\u9650\u52365\u6b21";
		descriptions[4] = "\u6e38\u620f\u9053\u5177\n\u53ef\u4ee5\u6536\u96c6\u6240\u6709\u679c\u5b9e\n\u4f7f\u7528\u9650\u52365\u6b21";
		descriptions[5] = "\u7279\u5b9a\u5267\u60c5\u9700\u8981\u9053\u5177";
	}

	/**
	 * Every catalogue item gets count 1.
	 */
	private static Item create(int id, String label, int category, int useLimit, int variant, int cost, int min) {
		Item item = new Item();
		item.id = id;
		item.label = label;
		item.category = category;
		item.useLimit = useLimit;
		item.cost = cost;
		item.variant = variant;
		item.min = min;
		item.count = 1;
		return item;
	}

	public Item() {
		// Every Item passes 3 to the MenuItem constructor.
		super(3);
	}

	/**
	 * Copies every field including count, so a copy of a catalogue entry starts with count 1.
	 */
	public final MenuItem copy() {
		Item item = new Item();
		item.id = this.id;
		item.label = this.label;
		item.category = this.category;
		item.useLimit = this.useLimit;
		item.cost = this.cost;
		item.variant = this.variant;
		item.min = this.min;
		item.count = this.count;
		return item;
	}

	public final MenuItem copyByName(String name) {
		// The name must match a catalogue label; -1 from an unknown name makes the array access
		// throw ArrayIndexOutOfBoundsException.
		int index = indexOfName(name);
		return items[index].copy();
	}

	public final String getLabel() {
		// Returns the description of the catalogue item whose label equals this one's, not the
		// label itself.
		int index = indexOfName(this.label);
		return descriptions[index];
	}

	private static int indexOfName(String name) {
		int i = 0;
		while (i < items.length) {
			if (items[i].label.equals(name)) {
				return i;
			}
			i++;
		}
		return -1;
	}
}
