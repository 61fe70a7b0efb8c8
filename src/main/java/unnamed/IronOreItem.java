/*
 * Defines an iron-ore item type backed by one static prototype. Copies carry the prototype's id,
 * count, label and cost, and getLabel returns the description text matched through the label.
 */
package unnamed;

public final class IronOreItem extends MenuItem {
	/**
	 * A single prototype is looked up by label. An unknown label gives index -1, so copyByName
	 * and getLabel throw ArrayIndexOutOfBoundsException.
	 */
	private static IronOreItem[] prototypes = new IronOreItem[1];
	private static String[] descriptions = new String[1];

	static {
		IronOreItem ore;
		(ore = new IronOreItem()).id=0	;
		ore.label = "铁矿石";
		ore.cost = 10;
		ore.count = 1;
		prototypes[0] = ore;
		descriptions[0] = "一种很常见的材料";
	}

	public IronOreItem() {
		super(1);
	}

	/**
	 * Builds a new object on each call, so changing a copy's count leaves the prototype's count of
	 * 1 as it is.
	 */
	public final MenuItem copy() {
		IronOreItem ore;
		(ore = new IronOreItem()).id = id;
		ore.count = count;
		ore.label = label;
		ore.cost = cost;
		return ore;
	}

	public final MenuItem copyByName(String name) {
		return prototypes[indexOfName(name)].copy();
	}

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
