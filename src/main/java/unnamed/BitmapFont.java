/*
 * Draws strings with a font image cut into equal cells. Each character is looked up by its
 * position in the chars string, and that position is the index of the tile drawn. The constructor
 * fixes this mapping, and drawText only reads it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
   private TileSet font;
   private char[] charMap;

   public BitmapFont(Image image, String chars, int cellWidth, int cellHeight) {
      this.font = new TileSet();
      this.font.addGrid(image, cellWidth, cellHeight);
      // Position i in chars is drawn as tile i of the grid, so chars must list its glyphs in the
      // same order as the image cells.
      this.charMap = chars.toCharArray();
   }

   public final void drawText(Graphics g, String text, int x, int y) {
      char[] textChars = text.toCharArray();

      for(int pos = 0; pos < textChars.length; ++pos) {
         char ch = textChars[pos];

         // index of the glyph in the char map, -1 when the font has none
         int glyph = -1;
         // This is a linear search. If chars holds the same character twice, the first match wins.
         for(int i = 0; i < this.charMap.length; ++i) {
            if (ch == this.charMap[i]) {
               glyph = i;
               break;
            }
         }

         // An unknown character still moves x by one cell, which leaves a blank gap. Every
         // character moves x by the same tile width, so the text is monospaced.
         if (glyph < 0) {
            x += this.font.getTileWidth();
         } else {
            this.font.drawTile(g, glyph, x, y, 0);
            x += this.font.getTileWidth();
         }
      }

   }
}
