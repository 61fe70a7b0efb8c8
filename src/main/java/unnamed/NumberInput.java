/*
 * Modal number entry on a centred input image: getValue runs the scene and returns the number once
 * the right soft key closes it. Each digit key appends a decimal digit, fire clears the value to
 * 0, and the value is capped at 10000 after every update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberInput
  extends Scene
{
  public static final int INPUT_GAME_ID = "inputGame".hashCode();
  private Image background;
  private int value = 0;
  private int originX;
  private int originY;
  private int textX = 14;
  private int textY = 19;
  
  public NumberInput()
  {
    super(INPUT_GAME_ID);
    background = ResourceLoader.loadImage("/image", "input.png");
    originX = (GameConfig.screenWidth - background.getWidth()) / 2;
    originY = (GameConfig.screenHeight - background.getHeight()) / 2;
    // The text sits 20 pixels into the image and is centred vertically in a 21-pixel field using
    // charWidthFull.
    textX = (originX + 14 + 6);
    textY = (originY + 19 + (21 - GameConfig.charWidthFull) / 2);
  }
  
  public final int getValue() {
    // start() returns only after close(), so value is the final entry.
    start();
    return value;
  }
  
  public final void paint(Graphics g)
  {
    g.drawImage(background, originX, originY, 0);
    g.setColor(0);
    g.drawString("" + value, textX, textY, 0);
  }
  
  public final void update()
  {
    // Only the first held key in this order counts in each update.
    if (GameConfig.isKeyHeld(GameConfig.key0)) {
      value *= 10;
    } else if (GameConfig.isKeyHeld(GameConfig.key1)) {
      value = value * 10 + 1;
    } else if (GameConfig.isKeyHeld(GameConfig.key2)) {
      value = value * 10 + 2;
    } else if (GameConfig.isKeyHeld(GameConfig.key3)) {
      value = value * 10 + 3;
    } else if (GameConfig.isKeyHeld(GameConfig.key4)) {
      value = value * 10 + 4;
    } else if (GameConfig.isKeyHeld(GameConfig.key5)) {
      value = value * 10 + 5;
    } else if (GameConfig.isKeyHeld(GameConfig.key6)) {
      value = value * 10 + 6;
    } else if (GameConfig.isKeyHeld(GameConfig.key7)) {
      value = value * 10 + 7;
    } else if (GameConfig.isKeyHeld(GameConfig.key8)) {
      value = value * 10 + 8;
    } else if (GameConfig.isKeyHeld(GameConfig.key9)) {
      value = value * 10 + 9;
    } else if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
      value = 0;
    } else if (GameConfig.isKeyHeld(GameConfig.keyRightSoft)) {
      close();
    }
    // This check runs after every key, so the number never exceeds 10000. For example, 1234
    // followed by 5 gives 12345, which becomes 10000.
    if (value > 10000) {
      value = 10000;
    }
  }
  
  public final void onExit() {}
  
  public final void onPress() {}
  
  public final void release() {}
}
