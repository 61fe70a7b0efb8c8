package unnamed;

/**
 * Base for the entries of the bag and the shops; subclasses supply copy() and the description
 * text. The kind is fixed at construction: 0 consumable, 1 material, 2 equipment, 3 key item,
 * 4 mall item.
 */
public abstract class MenuItem {
   public int kind;
   public int id;
   public String label;
   public int cost;
   public int min;
   public int count;

   public abstract MenuItem copy();

   public abstract String getLabel();

   public MenuItem(int kind) {
      this.kind = kind;
   }
}
