/*
 * Keeps keys and values in two parallel lists, so index i in keys pairs with index i in values.
 * put refuses a key that is already present, and get returns null for a missing key.
 */
package unnamed;

public final class SyncedTable {

	public ObjectList keys = new ObjectList();
	public ObjectList values = new ObjectList();

	public final synchronized void clearAll() {
		keys.clear();
		values.clear();
	}

	public final synchronized void resetAll() {
		keys.trimToSize();
		values.trimToSize();
	}

	public final synchronized int size() {
		return keys.size();
	}

	private synchronized int indexOfKey(Object key) {
		return keys.indexOf(key);
	}

	public final synchronized boolean put(Object key, Object value) {
		if (indexOfKey(key) < 0) {
			keys.add(key);
			values.add(value);
			return true;
		} else {
			return false;
		}
	}

	public final synchronized Object get(Object key) {
		int i = indexOfKey(key);
		if (i >= 0) {
			return values.get(i);
		} else {
			return null;
		}
	}

	/**
	 * valueAt is not synchronized, unlike the other accessors.
	 */
	public final Object valueAt(int i) {
		return values.get(i);
	}
}
