/*
 * Holds two ObjectList instances, each empty when the pair is created.
 */
package unnamed;

final class ListPair {
	ObjectList first = new ObjectList();
	ObjectList second = new ObjectList();

	public ListPair() {}
}
