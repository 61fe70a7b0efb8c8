package unnamed;

/**
 * Parallel-array map keyed by int with Object values.
 * Maintains an IntList of keys and an ObjectList of values in parallel;
 * every operation but getValue is synchronized.
 */
public final class SyncIndexMap {
	/** Parallel list of integer keys. */
	private IntList keys = new IntList();

	/** Parallel list of object values. */
	private ObjectList values = new ObjectList();

	/** Empties both lists. */
	public final synchronized void clear() {
		this.keys = new IntList();
		this.values = new ObjectList();
	}

	/** @return number of entries */
	public final synchronized int size() {
		return this.keys.size();
	}

	/**
	 * @param key search key
	 * @return index of key or -1 if absent
	 */
	private synchronized int indexOf(int key) {
		return this.keys.indexOf(key);
	}

	/**
	 * Puts key-value pair.
	 * @return true if added, false if key exists
	 */
	public final synchronized boolean put(int key, Object value) {
		// A duplicate key is rejected and its stored value is left unchanged. Keys and values are
		// appended together, so index i of one always pairs with index i of the other.
		if (indexOf(key) < 0) {
			this.keys.add(key);
			this.values.add(value);
			return true;
		}
		return false;
	}

	/**
	 * @param key lookup key
	 * @return associated value or null
	 */
	public final synchronized Object get(int key) {
		int index = indexOf(key);
		// A null result means either an absent key or a stored null.
		return index < 0 ? null : this.values.get(index);
	}

	/**
	 * @param i position in values list
	 * @return value at index
	 */
	public final Object getValue(int i) {
		return values.get(i);
	}

	/**
	 * Removes entry by key.
	 */
	public final synchronized void remove(int key) {
		int index;
		if ((index = indexOf(key)) == -1) return;
		// Both lists must lose the same index, or the pairing of keys and values breaks.
		this.keys.removeAt(index);
		values.removeAt(index);
	}

	/**
	 * Removes entry at index 0.
	 */
	public final synchronized void removeHead(int key) {
		keys.removeAt(0);
		values.removeAt(0);
	}
}
