package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 选择菜单 - 上下切换目标的选择弹窗
 */
public final class SelectMenu
        extends Scene {
    /**
     * The id comes from String.hashCode, which the language fixes, so it is the same on every run.
     */
    public static final int menuId = "selectMenu".hashCode();
    private int selectedIndex = 0;
    private static Image arrowLeftImage;
    private static Image arrowRightImage;
    private Image arrowImage;
    private Sprite sprite;
    private int arrowOffset;
    private BattleUnit[] targets;
    private BattleUnit leader;

    /**
     * 加载箭头图片
     */
    public static void loadImages() {
        arrowLeftImage = ResourceLoader.loadImage("/warPlayer", "arrowLeft.png");
        arrowRightImage = ResourceLoader.loadImage("/warPlayer", "arrowRight.png");
    }

    /**
     * 卸载箭头图片
     */
    public static void unloadImages() {
        arrowLeftImage = null;
        arrowRightImage = null;
    }

    /**
     * The index is read after start(). After a keyFire close it is -1, so callers must check it
     * before indexing targets.
     */
    public final int getSelectedIndex() {
        start();
        return selectedIndex;
    }

    /**
     * The arrow side depends on targets[0] alone. Targets must be non-empty, and loadImages must run
     * first or arrowImage stays null.
     */
    public SelectMenu(BattleUnit[] targets, Sprite sprite, BattleUnit leader) {
        super(menuId);
        this.sprite = sprite;
        this.targets = targets;
        this.leader = leader;
        if (targets[0].team == 0) {
            arrowImage = arrowLeftImage;
            arrowOffset = 24;
        } else {
            arrowImage = arrowRightImage;
            arrowOffset = -24;
        }
    }

    /**
     * 绘制指向选中项的箭头，并显示对应单位的状态（第一项为 0 方时显示 leader）
     */
    public final void paint(Graphics g) {
        g.drawImage(arrowImage, targets[selectedIndex].posX + arrowOffset, targets[selectedIndex].posY - 18, 0);
        // Team 0 units show the leader's status instead of their own.
        if (targets[selectedIndex].team == 0) {
            WarMenuScreen.drawHeroStatus(g, leader);
        } else {
            WarMenuScreen.drawHeroStatus(g, targets[selectedIndex]);
        }
    }

    /**
     * 上下键切换选中项，其余按键结束选择（keyFire 时选中项为 -1）
     */
    public final void update() {
        // The index stays within 0..targets.length-1. Up and down can both apply in one update,
        // cancelling each other.
        if (GameConfig.isKeyHeld(GameConfig.keyUp) && selectedIndex > 0) {
            selectedIndex--;
        }
        if (GameConfig.isKeyHeld(GameConfig.keyDown) && selectedIndex < targets.length - 1) {
            selectedIndex++;
        }
        if (GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.key5) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft)) {
            close();
        }
        if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
            selectedIndex = -1;
            close();
        }
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void onClose() {
    }
}
