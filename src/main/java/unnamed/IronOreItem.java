package unnamed;

public final class IronOreItem extends MenuItem {
	/**
	 * A single prototype is looked up by label. An unknown label gives index -1, so copyByName
	 * and getLabel throw ArrayIndexOutOfBoundsException.
	 */
	private static IronOreItem[] prototypes = new IronOreItem[1];
	private static String[] descriptions = new String[1];

	static {
		IronOreItem shopitem;
		(shopitem = new IronOreItem()).level=0	;
		shopitem.label = "铁矿石";
		shopitem.cost = 10;
		shopitem.count = 1;
		prototypes[0] = shopitem;
		descriptions[0] = "一种很常见的材料";
	}

	public IronOreItem() {
		super(1);
	}

	public final MenuItem copy() {
		IronOreItem shopitem1;
		(shopitem1 = new IronOreItem()).level = level;
		shopitem1.count = count;
		shopitem1.label = label;
		shopitem1.cost = cost;
		shopitem1.count = count;
		return shopitem1;
	}

	public final MenuItem copyByName(String id) {
		return (IronOreItem) prototypes[indexOfName(id)].copy();
	}

	/**
	 * Returns the description text, not the label.
	 */
	public final String getLabel() {
		return descriptions[indexOfName(label)];
	}

	private static int indexOfName(String n) {
		for (int i = 0; i < prototypes.length; i++)
			if (prototypes[i].label.equals(n))
				return i;

		return -1;
	}
}
