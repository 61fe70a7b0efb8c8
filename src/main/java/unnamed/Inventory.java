/*
 * Keeps a list of MenuItem stacks. addItem merges stackable kinds into an existing stack, and
 * addStacks splits any overflow into new entries of at most 99. removeItems and removeOne take
 * counts back out and drop stacks that run empty.
 */
package unnamed;

import java.util.Vector;

/**
 * Each entry is a MenuItem stack holding count items, capped at 99 per entry. The capacity limits
 * entries, not the total count.
 */
public final class Inventory {
	private int capacity;
	public Vector items = new Vector();

	/**
	 * capacity is set to 99 entries whatever the argument.
	 */
	public Inventory(int i) {
		capacity = 99;
	}

	public final int countItem(String name) {
		int total = 0;
		MenuItem item;
		for (int j = 0; j < items.size(); j++)
			if ((item = (MenuItem) items.elementAt(j)).label.equals(name))
				total += item.count;

		return total;
	}

	public final void removeItems(String name, int count) {
		int remaining = count;
		int j = 0;
		// j is not advanced after a removal, because the next stack shifts into index j. If fewer
		// than count items exist, every matching stack is removed.
		while (j < items.size())
			if (((MenuItem) items.elementAt(j)).label.equals(name)) {
				MenuItem stack = (MenuItem) items.elementAt(j);
				if (stack.count > remaining) {
					stack.count -= remaining;
					return;
				}
				remaining -= stack.count;
				items.removeElementAt(j);
				if (remaining <= 0)
					return;
			} else {
				j++;
			}
	}

	public final MenuItem findItem(String name) {
		MenuItem item;
		for (int i = 0; i < items.size(); i++)
			if ((item = (MenuItem) items.elementAt(i)).label.equals(name))
				return item;

		return null;
	}

	public final void removeOne(MenuItem item) {
		if (item.count > 1)
			item.count--;
		else
			items.removeElement(item);
	}

	/**
	 * Kind 2 items never stack. Kinds 0, 1, 3 and 4 merge into the first stack with the same
	 * label. Any other kind is rejected.
	 */
	public final boolean addItem(MenuItem item) {
		switch (item.kind) {
		case 2:
			if (items.size() >= capacity) {
				return false;
			} else {
				items.addElement(item.copy());
				return true;
			}

		case 0:
		case 1:
		case 3:
		case 4:
			MenuItem stack = findItem(item.label);
			if (stack == null)
				return addStacks(item);
			// Example: with a stack of 90 and 20 incoming, rest is 20-9=11, so a new entry of 11
			// is added and the old stack is filled to 99. With 5 incoming, rest is -4 and the
			// stack becomes 95. Only the first stack with the label is topped up.
			MenuItem rest = item.copy();
			rest.count -= 99 - stack.count;
			if (rest.count <= 0) {
				stack.count += item.count;
				return true;
			}
			if (!addStacks(rest)) {
				return false;
			} else {
				stack.count = 99;
				return true;
			}
		}
		return false;
	}

	private final boolean addStacks(MenuItem item) {
		int fullStacks = item.count / 99;
		// Room for every needed entry is checked before any is added, so a failed add changes
		// nothing; 250 items need 2 full stacks plus one of 52.
		if (items.size() + fullStacks + (item.count % 99 > 0 ? 1 : 0) > capacity)
			return false;
		for (int i = 0; i < fullStacks; i++) {
			MenuItem stack;
			(stack = item.copy()).count = 99;
			items.addElement(stack);
		}

		if (item.count % 99 > 0) {
			MenuItem rest;
			(rest = item.copy()).count = item.count % 99;
			items.addElement(rest);
		}
		return true;
	}
}
