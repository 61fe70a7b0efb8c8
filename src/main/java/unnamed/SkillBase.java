/*
 * Provides the base for popup panels. A static block loads the shared fonts and button images
 * once, when the class is first loaded. Each instance keeps its host dialog, a dimming buffer and
 * the arrow image, and each constructor call adds the 16×16 cells of ico.png to the shared
 * imageCache. Subclasses draw in render, and update handles the fire key by calling the host's
 * cancelConfirm.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 弹出框界面的基类
 *
 */
public abstract class SkillBase {
    //弹出框的偏移量
    public int offsetX = (GameConfig.screenWidth >> 1) - 88;
    /**
     * Centres a 176 by 208 box and is computed when the object is built, so the screen size must
     * already be loaded; a 240×320 screen gives offsets 32 and 56.
     */
    public int offsetY = (GameConfig.screenHeight >> 1) - 104;

    //各种图标的缓存
    public static TileSet imageCache = new TileSet();
    /**
     * 修兰特丽丝法克汤姆克斯凡恩职业等级经验生命魔法力量体力智力敏捷幸运闪避速度法师牧师弓手盗贼战士:全部
     */
    public static BitmapFont attributeFont;
    /**
     * 确认使用返回卸下5键切换×出售购买滚动开启关闭
     */
    public static BitmapFont buttonFont;
    private static Image numberImage;
    public static BitmapFont numberFont;
    public static Image buttonImage;
    public static Image buttonImage4;
    public String title;
    public BasicDialog host;
    public int[] dimBuffer;
    public Image arrowImage;

    static {
        //font for attributes'words
        Image attributeImage = ResourceLoader.loadImage("/image", "attribute.png");
        attributeFont = new BitmapFont(attributeImage, "修兰特丽丝法克汤姆克斯凡恩职业等级经验生命魔法力量体力智力敏捷幸运闪避速度法师牧师弓手盗贼战士:全部", 12, 12);
        //buttonWord
        Image buttonWordImage = ResourceLoader.loadImage("/image", "buttonWord.png");
        buttonFont = new BitmapFont(buttonWordImage, "确认使用返回卸下5键切换×出售购买滚动开启关闭", 12, 12);
        //number font
        numberImage = ResourceLoader.loadImage("/image", "num.png");
        numberFont = new BitmapFont(numberImage, "0123456789／EXP", 7, 12);
        //button mask
        buttonImage = ResourceLoader.loadImage("/image", "button.png");
        buttonImage4 = ResourceLoader.loadImage("/image", "button_4.png");
    }

    public SkillBase(BasicDialog owner) {
        this.host = owner;
        //semi-transparent black buffer, drawn over other graphics to dim them
        this.dimBuffer = new int[GameConfig.screenWidth * 70];
        for (int i = 0; i < this.dimBuffer.length; i++) {
            this.dimBuffer[i] = 0x50000000;
        }
        //init "arrow"
        this.arrowImage = ResourceLoader.loadImage("/image", "arrow.png");
        //BMP('ico.png')to Sprite('imageCache')
        imageCache.addGrid(ResourceLoader.loadImage("/image", "ico.png"), 16, 16);
    }

    public abstract void render(Graphics g);

    /**
     * 设置游戏的公用操作(取消确认)
     */
    public void update() {
        //exit this view
        if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
            this.host.cancelConfirm();
        }
    }
}
