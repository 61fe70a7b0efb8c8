/*
 * Tabbed dialog base. Left and right browse a row of pages (SkillBase items), and a confirm key
 * enters the selected page. While a page is entered, every update goes to that page until
 * cancelConfirm() is called. The images, font, select sprite and border tiles are loaded once at
 * class load and shared by every subclass; a subclass only supplies drawSelection to draw the tab
 * row. drawFrame is a static helper that outlines any rectangle with 15-pixel border tiles.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BasicDialog
  extends Scene
{
  public static Image buttonImage = ResourceLoader.loadImage("/image", "button.png");
  
  private static Image tabWordImage = ResourceLoader.loadImage("/image", "tabWord.png");
  public static BitmapFont tabFont = new BitmapFont(tabWordImage, "属性装备技能背包任务系统队伍", 12, 12);
  public static Image backgroundImage = ResourceLoader.loadImage("/image", "bei.png");
  public static Sprite selectSprite = ResourceLoader.loadSprite("/image", "select.sprite", "select.png");
  
  private static TileSet borderTiles = new TileSet();
  /**
   * Set from a string hash in the static block, so every subclass registers under the same scene
   * id.
   */
  public static final int BASIC_DIALOG_ID;
  private int selectedIndex = 0;
  protected boolean confirmed = false;
  protected Vector items = new Vector();
  /**
   * Centres a 176 by 208 area. On a 240 by 320 screen this gives 32, and dialogY below gives 56.
   */
  public int dialogX = (GameConfig.screenWidth >> 1) - 88;
  public int dialogY = (GameConfig.screenHeight >> 1) - 104;
  /**
   * Page whose content is shown while the tab row is browsed; it follows selectedIndex only once a
   * tab is confirmed.
   */
  private int lastIndex = 0;
  
  static
  {
    borderTiles.addGrid(ResourceLoader.loadImage("/image", "border.png"), 15, 15);
    
    BASIC_DIALOG_ID = "basicDialog".hashCode();
  }
  
  public BasicDialog() {
    super(BASIC_DIALOG_ID);
  }
  
  public final void addItem(SkillBase item) {
    items.addElement(item);
  }
  
  public void paint(Graphics g)
  {
    g.drawImage(backgroundImage, dialogX, dialogY, 0);
    
    drawSelection(g, selectedIndex, confirmed);
    // With no pages, only the background and the tab row are painted.
    if (items.size() < 1) {
      return;
    }
    SkillBase item = null;
    if (!confirmed) {
      item = (SkillBase)items.elementAt(lastIndex);
      item.render(g);
    } else {
      item = (SkillBase)items.elementAt(selectedIndex);
      lastIndex = selectedIndex;
      item.render(g);
    }
  }
  
  public abstract void drawSelection(Graphics g, int selected, boolean confirmed);
  
  public final void update()
  {
    if (confirmed) {
      SkillBase item = (SkillBase)items.elementAt(selectedIndex);
      item.update();
      return;
    }
    // Confirm keys are ignored while there are no pages, so the only way out is then closing the
    // dialog.
    if (items.size() > 0 && ((GameConfig.isKeyHeld(GameConfig.keyRightSoft)) || (GameConfig.isKeyHeld(GameConfig.keyLeftSoft)) || (GameConfig.isKeyHeld(GameConfig.key5))))
    {
      confirmed = true;
      return;
    }
    if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
      notifyClosed(0, this);
      return;
    }
    // Left and right wrap around: left from index 0 goes to the last page, and right from the last
    // page returns to 0.
    if (GameConfig.isKeyHeld(GameConfig.keyLeft)) {
      selectedIndex -= 1;
      if (selectedIndex < 0) {
        selectedIndex = (items.size() - 1);
      }
    } else if (GameConfig.isKeyHeld(GameConfig.keyRight)) {
      selectedIndex += 1;
      if (selectedIndex >= items.size()) {
        selectedIndex = 0;
      }
    }
  }
  
  public final void onExit() {}
  
  public final void onPress() {}
  
  public final void release() {}
  
  public final void cancelConfirm()
  {
    confirmed = false;
  }
  
  public static void drawFrame(Graphics g, int x, int y, int width, int height)
  {
    // Draws the frame 2 pixels outside the rectangle on each side, using ceil(width / 15) columns
    // with the last tile pulled back to end at the edge. For width 40 that is 3 columns, at x, x +
    // 15 and x + 25.
    int columns = width / 15;
    if (width % 15 != 0) {
      columns++;
    }
    for (int i = 0; i < columns; i++)
    {
      if (i == columns - 1)
      {
        borderTiles.drawTile(g, 1, x + width - 15, y - 2, 0);
        borderTiles.drawTile(g, 7, x + width - 15, y + height - 13, 0);
      }
      else
      {
        borderTiles.drawTile(g, 1, x + i * 15, y - 2, 0);
        borderTiles.drawTile(g, 7, x + i * 15, y + height - 13, 0);
      }
    }
    int rows = height / 15;
    if (height % 15 != 0) {
      rows++;
    }
    for (int i = 0; i < rows; i++)
    {
      if (i == rows - 1)
      {
        borderTiles.drawTile(g, 3, x - 2, y + height - 15, 0);
        borderTiles.drawTile(g, 5, x + width - 13, y + height - 15, 0);
      }
      else
      {
        borderTiles.drawTile(g, 3, x - 2, y + i * 15, 0);
        borderTiles.drawTile(g, 5, x + width - 13, y + i * 15, 0);
      }
    }
    // Corners are drawn last so they cover the ends of the edge tiles.
    borderTiles.drawTile(g, 0, x - 2, y - 2, 0);
    borderTiles.drawTile(g, 2, x + width - 13, y - 2, 0);
    borderTiles.drawTile(g, 6, x - 2, y + height - 13, 0);
    borderTiles.drawTile(g, 8, x + width - 13, y + height - 13, 0);
  }
}
