/*
 * Dialog panel whose paint marks it confirmed, draws the background image and delegates to the
 * SkillBase page stored as its first item. Selection drawing and text events do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 简单面板 - 绘制背景并渲染第一个子项
 */
public final class StatusPanel
        extends BasicDialog
        implements TextListener {
    public final void drawSelection(Graphics g, int i, boolean flag) {
    }

    /**
     * 绘制背景及第一个子项
     */
    public final void paint(Graphics g) {
        confirmed = true;
        g.drawImage(backgroundImage, dialogX, dialogY, 0);
        // items must hold a SkillBase at index 0 or this cast fails.
        SkillBase page = (SkillBase) items.elementAt(0);
        page.render(g);
    }

    public final void onEventA(int id, Object source) {
    }

    public final void onEventB(int id, Object source) {
    }
}
