/*
 * Lets the player view and change the party status of each member whose partyStatus is non-zero,
 * in a list shown four rows at a time. update moves a cursor with Up and Down, scrolling the
 * window. Left and Right toggle the selected member between status 2 and 3, but leave status 1
 * alone. A soft key or Fire checks that no more than three members have status 3, shows a result
 * message, and releases the host's confirm state on success. render draws the rows, the timed
 * message and the buttons, and it also clamps scrollTop and sets canScroll and endIndex, which
 * update reads.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 队伍面板 — 管理队伍成员的出战、派遣、空闲状态
public final class TeamPanel extends SkillBase {
   /**
    * Only members whose partyStatus is non-zero are kept, so every listed member has a status of 1,
    * 2 or 3.
    */
   private SaveGame owner;          // 存档数据
   private boolean canScroll;
   private Vector members = new Vector(); // 可管理的队伍成员列表
   /**
    * Indexed directly by partyStatus, so partyStatus must stay within 0..3.
    */
   private String[] statusNames = new String[]{"不在队伍", "派遣", "空闲", "出战"}; // 状态显示名
   private int cursor = 0;
   private byte blinkTick = 0;     // 闪烁计时
   private int scrollTop;          // 滚动偏移
   private int endIndex;           // 可见区间结束索引
   private String message = "";    // 状态提示消息
   private boolean messageVisible = false;
   private int messageTimer = 50;

   public TeamPanel(BasicDialog dialog, SaveGame owner) {
      super(dialog);
      this.title = "\u961f\u4f0d";
      this.owner = owner;

      // 只添加在队伍中的成员（partyStatus != 0）
      for(int i = 0; i < this.owner.partyMembers.length; ++i) {
         if(this.owner.partyMembers[i].partyStatus != 0) {
            // The Vector holds references to the save's Character objects, so status edits made
            // here change the save data directly.
            this.members.addElement(this.owner.partyMembers[i]);
         }
      }

   }

   // 渲染队伍列表
   public final void render(Graphics g) {
      // 如果没有同伴，显示提示
      if(this.members.size() == 0) {
         BasicDialog.drawFrame(g, (GameConfig.screenWidth - 106) / 2, (GameConfig.screenHeight - 46) / 2, 106, 46);
         int nx = (GameConfig.screenWidth - 7 * GameConfig.charWidthWide) / 2;
         int ny = (GameConfig.screenHeight - GameConfig.charWidthFull) / 2;
         // Black copies shifted one pixel in each direction, followed by the coloured copy on top,
         // give the empty-team text an outline.
         g.setColor(0);
         GameConfig.drawSpacedText(g, "\u961f\u4f0d\u4e2d\u6682\u65e0\u540c\u4f34", nx + 1, ny, 0);
         GameConfig.drawSpacedText(g, "\u961f\u4f0d\u4e2d\u6682\u65e0\u540c\u4f34", nx - 1, ny, 0);
         GameConfig.drawSpacedText(g, "\u961f\u4f0d\u4e2d\u6682\u65e0\u540c\u4f34", nx, ny + 1, 0);
         GameConfig.drawSpacedText(g, "\u961f\u4f0d\u4e2d\u6682\u65e0\u540c\u4f34", nx, ny - 1, 0);
         g.setColor(16500737);
         GameConfig.drawSpacedText(g, "\u961f\u4f0d\u4e2d\u6682\u65e0\u540c\u4f34", nx, ny, 0);
      }

      // 绘制提示消息
      if(this.messageVisible) {
         // The message stays for 50 render calls; the timer is then rearmed for the next message.
         --this.messageTimer;
         char[] mc = this.message.toCharArray();
         int mx = (GameConfig.screenWidth - (mc.length - 1) * GameConfig.charWidthWide) / 2;
         GameConfig.drawSpacedText(g, this.message, mx, this.offsetY + 182, 0);
         if(this.messageTimer == 0) {
            this.messageTimer = 50;
            this.messageVisible = false;
         }
      }

      // 计算可见区间
      if(this.members.size() < 4) {
         // With fewer than four members all of them are shown; otherwise a four-row window starts
         // at scrollTop.
         this.endIndex = this.members.size();
      } else {
         this.endIndex = this.scrollTop + 4;
      }

      if(this.members.size() >= 4) {
         // scrollTop is capped at size - 4 so the window never runs past the last member. With 6
         // members it is at most 2.
         this.scrollTop = this.scrollTop > this.members.size() - 4 ? this.members.size() - 4 : this.scrollTop;
         this.canScroll = true;
      } else {
         this.canScroll = false;
      }

      ++this.blinkTick;
      int y = this.offsetY + 29;

      // Rows are 39 pixels apart, each a 140x32 box with a black shadow offset by 2 pixels.
      for(int i = this.scrollTop; i < this.endIndex; ++i) {
         // 绘制背景框
         g.setColor(0);
         g.fillRect(this.offsetX + 17 + 2, y + 2, 140, 32);
         g.setColor(8997932);
         g.fillRect(this.offsetX + 17, y, 140, 32);

         Character member = (Character)this.members.elementAt(i);
         Sprite pet = member.mapSprite;
         pet.setPosition(this.offsetX + 35, y + 30);
         pet.setDirection(1);
         pet.paint(g, 0, 0);

         // 绘制成员名和状态
         g.setColor(15625513);
         g.fillRoundRect(this.offsetX + 50, y + 5, 96, 22, 5, 5);
         this.attributeFont.drawText(g, member.name + ":", this.offsetX + 54, y + 9);
         g.setColor(16777215);
         GameConfig.drawSpacedText(g, "<" + this.statusNames[member.partyStatus] + ">", this.offsetX + 90, y + 8, 0);

         // 光标选中时的交互提示
         if(this.cursor == i && this.host.confirmed) {
            // 显示"<"和">"箭头（有闪烁效果）
            if(Math.abs(this.blinkTick) % 5 == 0 && member.partyStatus != 1) {
               g.setColor(16777215);
               GameConfig.drawSpacedText(g, "<", this.offsetX + 85, y + 8, 0);
               GameConfig.drawSpacedText(g, ">", this.offsetX + 90 + GameConfig.charWidthWide * 3, y + 8, 0);
            }

            // 如果是派遣状态，遮暗显示
            if(member.partyStatus == 1) {
               g.drawRGB(dimBuffer, 50, 176, this.offsetX + 17, y, 140, 32, true);
            }

            // Only the selected member's sprite animates.
            pet.nextFrame();
            BasicDialog.drawFrame(g, this.offsetX + 17, y, 140, 32);
         }

         y += 39;
      }

      // 绘制底部按钮
      g.drawImage(this.buttonImage, this.offsetX + 9, this.offsetY + 182, 0);
      g.drawImage(this.buttonImage, this.offsetX + 135, this.offsetY + 182, 0);
      this.buttonFont.drawText(g, "\u786e\u8ba4", this.offsetX + 10, this.offsetY + 184);
      this.buttonFont.drawText(g, "\u8fd4\u56de", this.offsetX + 136, this.offsetY + 184);
   }

   // 处理输入：上下选择成员，左右切换状态
   public final void update() {
      // 下键：移动光标
      if(GameConfig.isKeyHeld(GameConfig.keyDown)) {
         // Down stops at the last index. With an empty list it sets cursor to -1.
         this.cursor = this.cursor + 1 >= this.members.size() ? this.members.size() - 1 : this.cursor + 1;
         // The window scrolls by one when the cursor reaches endIndex as computed in the last
         // render.
         if(this.canScroll && this.cursor >= this.endIndex) {
            ++this.scrollTop;
         }
      }

      // 上键：移动光标
      if(GameConfig.isKeyHeld(GameConfig.keyUp)) {
         // Up leaves a cursor of -1 alone; Left and Right guard their lookup with the size check.
         if(this.cursor != -1) {
            this.cursor = this.cursor - 1 < 0 ? 0 : this.cursor - 1;
         }

         if(this.cursor < this.scrollTop) {
            --this.scrollTop;
         }
      }

      // 左键：在空闲与出战之间切换（派遣状态不可改）
      if(GameConfig.isKeyHeld(GameConfig.keyLeft) && this.members.size() != 0) {
         Character member = (Character)this.members.elementAt(this.cursor);
         if(member.partyStatus != 1) {
            // Left steps 2 to 3 and wraps 3 back to 2.
            member.partyStatus = member.partyStatus + 1 > 3 ? 2 : member.partyStatus + 1;
         }
      }

      // 右键：在出战与空闲之间切换（派遣状态不可改）
      if(GameConfig.isKeyHeld(GameConfig.keyRight) && this.members.size() != 0) {
         Character member = (Character)this.members.elementAt(this.cursor);
         if(member.partyStatus != 1) {
            // Right steps 3 to 2 and wraps 2 to 3, so each key just toggles between the two
            // editable statuses.
            member.partyStatus = member.partyStatus - 1 <= 1 ? 3 : member.partyStatus - 1;
         }
      }

      // 软键：确认设置
      if(GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft)) {
         // Nothing is reverted on failure. Statuses stay as edited, and the host stays in confirm
         // mode until the count passes.
         if(this.isWithinDeployLimit()) {
            this.messageVisible = true;
            this.message = "[\u8bbe\u7f6e\u6210\u529f]";
            this.host.cancelConfirm();
         } else {
            this.messageVisible = true;
            this.message = "[\u53ea\u51c6\u4e09\u4eba\u51fa\u6218]";
         }
      }

      // 开火键：确认设置
      if(GameConfig.isKeyHeld(GameConfig.keyFire)) {
         // Same check as the soft keys; only the success text differs.
         if(this.isWithinDeployLimit()) {
            this.messageVisible = true;
            this.message = "[\u8bbe\u7f6e\u751f\u6548]";
            this.host.cancelConfirm();
         } else {
            this.messageVisible = true;
            this.message = "[\u53ea\u51c6\u4e09\u4eba\u51fa\u6218]";
         }
      }
   }

   // 检查出战人数是否在限制内（最多3人）
   private boolean isWithinDeployLimit() {
      int activeCount = 0;
      for(int i = 0; i < this.members.size(); ++i) {
         Character member = (Character)this.members.elementAt(i);
         if(member.partyStatus == 3) {
            ++activeCount;
         }
      }

      // Counts status 3 among the listed members only. Four or more fails the check.
      return activeCount > 3 ? false : true;
   }
}
