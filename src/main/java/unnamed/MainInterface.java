/*
 * Title menu with four entries. Up or 2 and down or 8 cycle the choice with wraparound, and a
 * confirm key reports it through notifySelected. paint draws the background, the label frame
 * matching the choice, and an animated cursor to its right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainInterface
  extends Scene
{
  public static final int MAIN_INTERFACE_ID = "MainInterface".hashCode();
  private Image background = null;
  private int selectedIndex = 0;
  private Sprite cursorSprite = ResourceLoader.loadSprite("/image", "guangbiao.sprite", "guangbiao.png");
  private Sprite textSprite = ResourceLoader.loadSprite("/image", "wenzi.sprite", "wenzi.png");
  
  private int cursorX = 0;
  private int cursorY = 0;
  
  public MainInterface()
  {
    super(MAIN_INTERFACE_ID);
    background = ResourceLoader.loadImage("/image", "mainface240X320.png");
    cursorX = 80;
    cursorY = 268;
  }
  
  public final void paint(Graphics g)
  {
    g.drawImage(background, 0, 0, 0);
    
    // The choice index doubles as the sprite direction, so each entry shows its own label frame.
    textSprite.setDirection(selectedIndex);
    textSprite.setPosition(cursorX, cursorY);
    textSprite.paint(g, 0, 0);
    
    cursorSprite.setPosition(cursorX + 42, cursorY + 14);
    cursorSprite.paint(g, 0, 0);
    cursorSprite.nextFrame();
  }
  
  public final void update()
  {
    if ((GameConfig.isKeyHeld(GameConfig.keyDown)) || (GameConfig.isKeyHeld(GameConfig.key8))) {
      // Both keys can count in one update, and down and up then cancel each other out.
      selectedIndex = (selectedIndex + 1 >= 4 ? 0 : selectedIndex + 1);
    }
    if ((GameConfig.isKeyHeld(GameConfig.keyUp)) || (GameConfig.isKeyHeld(GameConfig.key2))) {
      selectedIndex = (selectedIndex - 1 < 0 ? 3 : selectedIndex - 1);
    }
    if ((GameConfig.isKeyHeld(GameConfig.keyRightSoft)) || (GameConfig.isKeyHeld(GameConfig.keyLeftSoft)) || (GameConfig.isKeyHeld(GameConfig.key5))) {
      notifySelected(selectedIndex, this);
    }
  }
  
  public final void onExit() {}
  
  public final void onPress() {}
  
  public final void release()
  {
    // Drops only the background; the two sprites stay referenced.
    background = null;
  }
}
