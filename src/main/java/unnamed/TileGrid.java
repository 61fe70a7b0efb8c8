/*
 * Sorts sprites into horizontal bands, each half a tile high, by their y position. Bands are
 * painted from top to bottom, so sprites lower on screen are drawn over higher ones. insert
 * returns the band index, which must be kept and passed to removeFromCell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileGrid extends SpriteBase {
   private ObjectList[] cells;
   private int cellSize;

   public TileGrid(int tileSize, int height, int width) {
      this.cellSize = tileSize / 2;
      // y values from 0 to height map to bands 1 through height/cellSize + 1, and band 0 takes
      // negative y. For example, tileSize 16 and height 160 give cellSize 8 and 22 bands, and y 37
      // goes to band 5.
      int count = height / this.cellSize + 2;
      this.cells = new ObjectList[count];

      for(int i = 0; i < count; ++i) {
         this.cells[i] = new ObjectList();
      }

   }

   // files the sprite into the row band of its y position, clamped to the grid
   public final int insert(SpriteBase sprite) {
      int cell;
      if ((cell = sprite.y / this.cellSize + 1) < 0) {
         cell = 0;
      }

      if (cell > this.cells.length - 1) {
         cell = this.cells.length - 1;
      }

      this.cells[cell].add(sprite);
      return cell;
   }

   public final void removeFromCell(SpriteBase sprite, int cell) {
      // The band must be the one returned by insert. A sprite whose y changes stays in its old
      // band until it is removed and inserted again.
      this.cells[cell].removeAt(this.cells[cell].indexOf(sprite));
   }

   public final void paint(Graphics g, int x, int y) {
      // The grid's own position is added to the offset passed to every sprite.
      x += this.x;
      y += this.y;

      for(int i = 0; i < this.cells.length; ++i) {
         int count = this.cells[i].size();

         for(int j = 0; j < count; ++j) {
            ((SpriteBase)this.cells[i].get(j)).paint(g, x, y);
         }
      }

   }
}
