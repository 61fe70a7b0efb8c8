/*
 * Quest log page that shows one of three quest slots as a heading plus word-wrapped, scrollable
 * text. The constructor starts on the main-story quest. update pages through the slots with left
 * and right, rebuilding heading and lines, and scrolls with up and down. render draws the framed
 * box, an outlined heading, flickering page arrows and the visible slice of lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 任务日志面板 - 任务系统详情页
 */
public final class TaskLogPanel
        extends SkillBase {
    /**
     * Fallback headings used when a slot has no quest.
     */
    private String[] taskNames = { "任务一", "任务二", "任务三" };
    private SaveGame player;
    private int taskIndex = 0;
    private String heading = "";
    private ObjectList lines = new ObjectList();
    private int maxLines = 6;
    private int scrollOffset = 0;
    private int visibleEnd = 0;
    private byte frameCounter = 0;

    public TaskLogPanel(BasicDialog dialog, SaveGame playerData) {
        super(dialog);
        title = "任务";
        player = playerData;
        heading = "主线任务";
        // Requires a quest named 主线剧情 to exist; its prefix plus suffix is wrapped at width 135.
        lines = TextUtil.wrapText(player.quests.find("主线剧情").prefix + player.quests.find("主线剧情").suffix, 135);
    }

    public final void render(Graphics g) {
        frameCounter++;
        if (lines.size() < maxLines) {
            visibleEnd = lines.size();
        } else {
            visibleEnd = scrollOffset + maxLines;
        }
        g.setColor(0);
        g.fillRoundRect(offsetX + 36, offsetY + 26, 106, 31, 10, 5);
        g.setColor(3284757);
        g.fillRoundRect(offsetX + 36, offsetY + 30, 106, 23, 10, 5);
        g.drawRGB(dimBuffer, 50, 176, offsetX + 12, offsetY + 62, 153, 58, true);
        g.drawRGB(dimBuffer, 50, 176, offsetX + 12, offsetY + 62 + 58, 153, 58, true);
        BasicDialog.drawFrame(g, offsetX + 12, offsetY + 62, 153, 116);
        // Centres the heading by its character count times charWidthWide. The four black copies
        // offset by one pixel give it an outline under the coloured pass.
        int textX = (GameConfig.screenWidth - GameConfig.charWidthWide * heading.length()) / 2;
        g.setColor(0);
        GameConfig.drawSpacedText(g, heading, textX + 1, offsetY + 34, 0);
        GameConfig.drawSpacedText(g, heading, textX - 1, offsetY + 34, 0);
        GameConfig.drawSpacedText(g, heading, textX, offsetY + 34 + 1, 0);
        GameConfig.drawSpacedText(g, heading, textX, offsetY + 34 - 1, 0);
        g.setColor(16575745);
        GameConfig.drawSpacedText(g, heading, textX, offsetY + 34, 0);
        // On every third frame, while the host is confirmed, a second pair of arrows is drawn two
        // pixels further out, making them flicker.
        if (frameCounter % 3 == 0 && host.confirmed) {
            GameConfig.drawSpacedText(g, "＜", offsetX + 35 - 2, offsetY + 35, 0);
            GameConfig.drawSpacedText(g, "＞", offsetX + 132 + 2, offsetY + 35, 0);
        }
        GameConfig.drawSpacedText(g, "＜", offsetX + 35, offsetY + 35, 0);
        GameConfig.drawSpacedText(g, "＞", offsetX + 132, offsetY + 35, 0);
        int textY = offsetY + 68;
        for (int i = scrollOffset; i < visibleEnd; i++) {
            g.setColor(16777215);
            GameConfig.drawSpacedText(g, lines.get(i) + "", offsetX + 16, textY, 0);
            // Each line advances by charWidthFull plus 5 pixels.
            textY += GameConfig.charWidthFull + 5;
        }
        g.drawImage(buttonImage, offsetX + 135, offsetY + 182, 0);
        buttonFont.drawText(g, "返回", offsetX + 136, offsetY + 184);
    }

    public final void update() {
        super.update();
        if (GameConfig.isKeyHeld(GameConfig.keyDown)) {
            // Scrolling stops once the last line is in the window: with 10 lines, offset 4 is the
            // largest, since 4 + 1 + 6 = 11 exceeds 10.
            scrollOffset = scrollOffset + 1 + maxLines > lines.size() ? scrollOffset : scrollOffset + 1;
        }
        if (GameConfig.isKeyHeld(GameConfig.keyUp)) {
            scrollOffset = scrollOffset - 1 <= 0 ? 0 : scrollOffset - 1;
        }
        if (GameConfig.isKeyHeld(GameConfig.keyLeft)) {
            scrollOffset = 0;
            // Slots wrap: left from 0 goes to 2 and right from 2 goes to 0. Scrolling resets and
            // the lines are rebuilt for the new slot.
            taskIndex = taskIndex - 1 < 0 ? 2 : taskIndex - 1;
            lines.clear();
            if (player.quests.getQuest(taskIndex) == null) {
                heading = taskNames[taskIndex];
                lines.add("暂无任务");
            } else {
                heading = player.quests.getQuest(taskIndex).key;
                // Slot 0 shows prefix plus suffix, as the constructor does; other slots use
                // describe(player) plus suffix.
                if (taskIndex == 0) {
                    lines = TextUtil.wrapText(player.quests.getQuest(taskIndex).prefix + player.quests.getQuest(taskIndex).suffix, 135);
                } else {
                    lines = TextUtil.wrapText(player.quests.getQuest(taskIndex).describe(player) + player.quests.getQuest(taskIndex).suffix, 135);
                }
            }
        }
        if (GameConfig.isKeyHeld(GameConfig.keyRight)) {
            scrollOffset = 0;
            taskIndex = taskIndex + 1 >= 3 ? 0 : taskIndex + 1;
            lines.clear();
            if (player.quests.getQuest(taskIndex) == null) {
                heading = taskNames[taskIndex];
                lines.add("暂无任务");
                return;
            }
            heading = player.quests.getQuest(taskIndex).key;
            if (taskIndex == 0) {
                lines = TextUtil.wrapText(player.quests.getQuest(taskIndex).prefix + player.quests.getQuest(taskIndex).suffix, 135);
                return;
            }
            lines = TextUtil.wrapText(player.quests.getQuest(taskIndex).describe(player) + player.quests.getQuest(taskIndex).suffix, 135);
        }
    }
}
