package unnamed;

/**
 * Callback with an id and an untyped payload, for events and for completion.
 */
public interface TextListener {
   void onEvent(int id, Object data);

   void onFinish(int id, Object data);
}
