package unnamed;

/**
 * Base for menu entries; subclasses supply copy() and label text. The index is fixed at
 * construction.
 */
public abstract class MenuItem {
   public int index;
   public int level;
   public String label;
   public int cost;
   public int min;
   public int count;

   public abstract MenuItem copy();

   public abstract String getLabel();

   public MenuItem(int index) {
      this.index = index;
   }
}
