/*
 * Two callbacks, each receiving an integer id and an untyped data object.
 */
package unnamed;

public interface TextListener {
   void onEventA(int id, Object data);

   void onEventB(int id, Object data);
}
