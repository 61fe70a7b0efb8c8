/*
 * Draws the tab row as buttons spaced 29 pixels apart, starting 5 pixels in from the dialog's
 * top-left corner, each labelled with its page title in tabFont. The selected tab also gets the
 * select sprite 1 pixel up and to the left, and that sprite animates only until the tab is
 * confirmed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemDialog
  extends BasicDialog
{
  public final void drawSelection(Graphics g, int sel, boolean confirmed)
  {

    int pos_x = dialogX + 5;
    int pos_y = dialogY + 5;
    for (int i = 0; i < items.size(); i++) {
      SkillBase page = (SkillBase)items.elementAt(i);
      if (i == sel) {
        g.drawImage(buttonImage, pos_x, pos_y, 0);
        selectSprite.setPosition(pos_x - 1, pos_y - 1);
        selectSprite.paint(g, 0, 0);
        if (!confirmed) {
          selectSprite.nextFrame();
        }
      } else {
        g.drawImage(buttonImage, pos_x, pos_y, 0);
      }
      tabFont.drawText(g, page.title, pos_x + 2, pos_y + 2);
      pos_x += 29;
    }
  }
}
