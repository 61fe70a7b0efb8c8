/*
 * Holds the game's global settings and key state as static fields. loadConfig reads screen size,
 * character widths, font height and key codes from a binary resource and overwrites the defaults.
 * pressKey, releaseKey and isKeyHeld each turn a key code into one bit of keyState through
 * keyMask, so any loaded codes must be in place before presses are recorded. drawSpacedText steps
 * across text using the character widths that loadConfig sets.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameConfig {

  /**
   * Key codes for direction and soft controls
   **/
  public static int keyUp = -1;
  public static int keyDown = -2;
  public static int keyLeft = -3;
  public static int keyRight = -4;
  public static int key0 = 48;
  public static int key1 = 49;
  public static int key2 = 50;
  public static int key3 = 51;
  public static int key4 = 52;
  public static int key5 = 53;
  public static int key6 = 54;
  public static int key7 = 55;
  public static int key8 = 56;
  public static int key9 = 57;
  private static int keyStar = 42;
  private static int keyHash = 35;
  public static int keyLeftSoft = -5;
  public static int keyRightSoft = -6;
  public static int keyFire = -7;
  private static int keyMenu = -8;
  private static int keyUnbound = 9999;

  private static int defaultFlags = 0;

  /**
   * 字体高度
   */
  public static int fontHeight;

  /**
   * 宽度
   */
  public static int screenWidth;

  /**
   * 高度
   */
  public static int screenHeight;

  /**
   * 显示文字的字体
   */
  public static Font textFont;

  /**
   * 宽字符的宽度，比如中文符号等
   */
  public static int charWidthWide;

  /**
   * 全角字符的宽度，比如中文及其他
   */
  public static int charWidthFull;

  /**
   * 半角字符的宽度，比如英文数字等
   */
  public static int charWidthHalf;

  /**
   * every bit of the keyState var represents a key
   * pressed means 1,not pressed means 0
   */
  public static int keyState = 0;

  /**
   * 从 配置文件 中 加载并设置游戏参数
   */
  public final boolean loadConfig(String filePath) {
    try {
      ByteDataInputStream bdis;
      //文件头校验
      if ((bdis = new ByteDataInputStream(getClass().getResourceAsStream(filePath))).readInt() != 43521) {
        bdis.close();
        return false;
      }
      // These reads only advance the stream past values the game ignores; the file is read
      // strictly in order, so dropping one shifts every later field.
      bdis.readUTF();
      bdis.readInt();
      screenWidth = bdis.readInt();
      screenHeight = bdis.readInt();
      charWidthFull = charWidthWide = bdis.readInt();
      // The half width is half the wide width, rounded up to an even number: a width of 12 gives
      // 6, and a width of 14 gives 7, which becomes 8.
      charWidthHalf = charWidthWide / 2;
      if (charWidthHalf % 2 != 0)
        charWidthHalf++;
      fontHeight = bdis.readInt();
      // The key codes are stored in this fixed order, which differs from the order in keyMask.
      keyRightSoft = bdis.readInt();
      keyUnbound = bdis.readInt();
      keyFire = bdis.readInt();
      keyMenu = bdis.readInt();
      keyLeftSoft = bdis.readInt();
      keyUp = bdis.readInt();
      keyDown = bdis.readInt();
      keyLeft = bdis.readInt();
      keyRight = bdis.readInt();
      bdis.readInt();
      bdis.close();
      return true;
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
  }

  /**
   * check if a key is being pressed
   *
   * @param keyCode code of the key being checked
   */
  public static boolean isKeyHeld(int keyCode) {
    return (keyMask(keyCode) & keyState) != 0;
  }

  /**
   * @param keyCode code of the key being released
   * @see keyState
   */
  public static void releaseKey(int keyCode) {
    // XOR with all ones inverts the mask, so only that key's bit is cleared; an unknown key has
    // mask 0 and leaves keyState as it was.
    keyState &= keyMask(keyCode) ^ 0xFFFFFFFF;
  }

  /**
   * @param keyCode code of the key being pressed
   * @see keyState
   */
  public static void pressKey(int keyCode) {
    keyState |= keyMask(keyCode);
  }

  /**
   * 返回按键在 keyState 中对应的位，未知按键返回0
   */
  private static int keyMask(int key) {
    // There are 21 keys on bits 0 to 20. The checks run in order, so if two key fields hold the
    // same code, the first match takes the bit.
    if (key == keyUp) return 1;
    if (key == keyDown) return 2;
    if (key == keyLeft) return 4;
    if (key == keyRight) return 8;
    if (key == key0) return 16;
    if (key == key1) return 32;
    if (key == key2) return 64;
    if (key == key3) return 128;
    if (key == key4) return 256;
    if (key == key5) return 512;
    if (key == key6) return 1024;
    if (key == key7) return 2048;
    if (key == key8) return 4096;
    if (key == key9) return 8192;
    if (key == keyStar) return 16384;
    if (key == keyHash) return 32768;
    if (key == keyLeftSoft) return 65536;
    if (key == keyRightSoft) return 131072;
    if (key == keyFire) return 262144;
    if (key == keyMenu) return 524288;
    if (key == keyUnbound) return 1048576;
    return 0;
  }

  /**
   * 判断是否有任意一个按键被按下
   */
  public static boolean anyKeyHeld() {
    return keyState != 0;
  }

  /**
   * 逐字绘制文字，半角字符按半角宽度前进，其余按全角宽度前进
   */
  public static void drawSpacedText(Graphics g, String text, int x, int y, int flags) {
    char[] chars = text.toCharArray();
    for (int k = 0; k < chars.length; k++) {
      g.drawChar(chars[k], x, y, 0);
      // Characters below U+0100 advance by the half width; all others advance by the wide width.
      if (chars[k] < '\u0100') {
        x += charWidthHalf;
      } else {
        x += charWidthWide;
      }
    }
  }
}
