/*
 * Keeps a growable list of ints in an array whose capacity rises by exactly one whenever an add
 * finds it full, so each such add copies every current item. indexOf scans linearly. removeAt
 * shifts later items left and ignores out-of-range indexes. trimToSize shrinks capacity to the
 * current size.
 */
package unnamed;

public final class IntList {
	
	private int capacity = 1;
	private int[] items;
	private int size = 0;


	public IntList() {
		this.items = new int[this.capacity];
	}

	private synchronized void ensureCapacity(int minCapacity) {
		if(minCapacity >= this.size) {
			if(this.size > 0) {
				int[] oldArray = this.items;
				this.items = new int[minCapacity];
				System.arraycopy(oldArray, 0, this.items, 0, this.size);
			} else {
				this.items = new int[minCapacity];
			}

			this.capacity = minCapacity;
		}
	}

	public final void trimToSize() {
		this.ensureCapacity(this.size);
	}

	public final synchronized boolean add(int value) {
		try {
			if(this.size >= this.capacity) {
				this.ensureCapacity(this.capacity + 1);
			}

			this.items[this.size] = value;
			++this.size;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final synchronized int indexOf(int value) {
		for(int i = 0; i < this.size; ++i) {
			if(this.items[i] == value) {
				return i;
			}
		}

		return -1;
	}

	public final synchronized void removeAt(int index) {
		if(index >= 0 && index < this.size) {
			System.arraycopy(this.items, index + 1, this.items, index, this.size - index - 1);
			--this.size;
		}
	}

	public final int size() {
		return this.size;
	}
}
