/*
 * Shows the skills of the owning character and of each active party member. render draws the
 * chosen character's name and map sprite, a skill list padded to five rows, and two wrapped lines
 * of the highlighted skill's description. update moves entryIndex with left and right, skillIndex
 * with up and down, and scrolls the description with key 5. render fills skillList, currentSkill
 * and textLimit, and update reads them, so render must have run before update handles any of those
 * keys.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SkillScreen extends SkillBase {
   private SaveGame owner;
   private Vector entries = new Vector();
   /**
    * Holds the wrapped lines of the highlighted skill's description. It is rebuilt on every
    * render.
    */
   private ObjectList currentSkill;
   private int entryIndex = 0;
   private int skillIndex = 0;
   /**
    * textScroll is the first description line shown. textLimit is one past the last line shown and
    * is set by render.
    */
   private int textScroll = 0;
   private int textLimit = 0;
   private boolean dirty = false;
   /**
    * Holds the skills vector of the character on screen. It is refreshed on every render and read
    * by update to wrap skillIndex.
    */
   private Vector skillList = null;

   public SkillScreen(BasicDialog dialog, Character character) {
      super(dialog);
      this.title = "技能";
      this.dirty = false;
      this.owner = (SaveGame)character;
      // The owner is always entry 0, so entries is never empty when left or right wrap. Only party
      // members with a nonzero partyStatus are added.
      this.entries.addElement(this.owner);

      for(int i = 0; i < this.owner.partyMembers.length; ++i) {
         if (this.owner.partyMembers[i].partyStatus != 0) {
            this.entries.addElement(this.owner.partyMembers[i]);
         }
      }

   }

   public final void render(Graphics g) {
      g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 7, this.offsetY + 26, 56, 47, true);
      BasicDialog.drawFrame(g, this.offsetX + 7, this.offsetY + 26, 56, 47);
      g.setColor(15755555);
      g.fillRect(this.offsetX + 9, this.offsetY + 57, 50, 14);
      g.drawImage(this.buttonImage4, this.offsetX + 7, this.offsetY + 79, 0);
      this.buttonFont.drawText(g, "切换", this.offsetX + 23, this.offsetY + 81);
      g.setColor(0);
      GameConfig.drawSpacedText(g, "≤", this.offsetX + 11, this.offsetY + 80, 0);
      GameConfig.drawSpacedText(g, "≥", this.offsetX + 51, this.offsetY + 80, 0);
      this.attributeFont.drawText(g, ((Character)this.entries.elementAt(this.entryIndex)).name, this.offsetX + 17, this.offsetY + 57);
      Sprite petSprite;
      (petSprite = new Sprite(((Character)this.entries.elementAt(this.entryIndex)).mapSprite)).setPosition(this.offsetX + 34, this.offsetY + 53);
      petSprite.setDirection(1);
      petSprite.paint(g, 0, 0);
      if (!this.host.confirmed) {
         petSprite.nextFrame();
      }

      this.skillList = ((Character)this.entries.elementAt(this.entryIndex)).skills;
      int rowY = this.offsetY + 26;

      int i;
      for(i = 0; i < this.skillList.size(); ++i) {
         Skill skill = (Skill)this.skillList.elementAt(i);
         // Each row gets a strip of dimBuffer pixels, blended with alpha, behind its name. Rows
         // step down by charWidthFull + 2.
         g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 90, rowY + 2, 76, GameConfig.charWidthFull, true);
         if (this.skillIndex == i) {
            g.drawImage(this.arrowImage, this.offsetX + 67, rowY + 5, 0);
            BasicDialog.drawFrame(g, this.offsetX + 8, this.offsetY + 129, 159, 46);
            g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 7, this.offsetY + 128, 161, 48, true);
            if (skill == null) {
               g.setColor(16500737);
               GameConfig.drawSpacedText(g, "<暂无任何技能>", (GameConfig.screenWidth - GameConfig.charWidthWide * 7) / 2, this.offsetY + 140, 0);
            } else {
               // The description is wrapped again on every frame, at width 156.
               this.currentSkill = TextUtil.wrapText(skill.description, 156);
               if (this.currentSkill.size() < 2) {
                  this.textLimit = this.currentSkill.size();
               } else {
                  this.textLimit = this.textScroll + 2;
               }

               int lineY = this.offsetY + 133;
               g.setColor(16500737);

               for(int line = this.textScroll; line < this.textLimit; ++line) {
                  GameConfig.drawSpacedText(g, new StringBuffer().append(this.currentSkill.get(line)).append("").toString(), this.offsetX + 12, lineY, 0);
                  lineY += GameConfig.charWidthFull + 4;
               }
            }
         }

         // Row icons are the imageCache tiles from index 10 up, one for each row position,
         // including the empty rows below.
         this.imageCache.drawTile(g, i + 10, this.offsetX + 83, rowY, 0);
         g.setColor(16777215);
         GameConfig.drawSpacedText(g, skill.displayName, this.offsetX + 110, rowY, 0);
         rowY += GameConfig.charWidthFull + 2;
      }

      // The list is padded with "<空>" rows up to five. With five or more skills nothing is padded.
      for(int row = this.skillList.size(); row < 5; ++row) {
         g.setColor(16777215);
         g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 90, rowY + 2, 76, GameConfig.charWidthFull, true);
         this.imageCache.drawTile(g, row + 10, this.offsetX + 83, rowY, 0);
         GameConfig.drawSpacedText(g, "<空>", this.offsetX + 118, rowY, 0);
         rowY += GameConfig.charWidthFull + 2;
      }

      g.drawImage(this.buttonImage4, (GameConfig.screenWidth - this.buttonImage4.getWidth()) / 2, this.offsetY + 182, 0);
      this.buttonFont.drawText(g, "5键滚动", (GameConfig.screenWidth - 48) / 2, this.offsetY + 182 + 2);
      g.drawImage(this.buttonImage, this.offsetX + 135, this.offsetY + 182, 0);
      this.buttonFont.drawText(g, "返回", this.offsetX + 135 + 1, this.offsetY + 182 + 2);
   }

   public final void update() {
      if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
         this.host.cancelConfirm();
      }

      if (GameConfig.isKeyHeld(GameConfig.keyLeft)) {
         // Left and right wrap around the entries, and each change resets the selection to the
         // first skill and its description to the top.
         this.entryIndex = this.entryIndex - 1 < 0 ? this.entries.size() - 1 : this.entryIndex - 1;
         this.skillIndex = 0;
         this.textScroll = 0;
      }

      if (GameConfig.isKeyHeld(GameConfig.keyRight)) {
         this.entryIndex = this.entryIndex + 1 >= this.entries.size() ? 0 : this.entryIndex + 1;
         this.skillIndex = 0;
         this.textScroll = 0;
      }

      // Up and down wrap within skillList. With an empty list, up sets skillIndex to size - 1,
      // which is -1, and no row in render matches that value.
      if (GameConfig.isKeyHeld(GameConfig.keyDown)) {
         this.textScroll = 0;
         this.skillIndex = this.skillIndex + 1 >= this.skillList.size() ? 0 : this.skillIndex + 1;
      }

      if (GameConfig.isKeyHeld(GameConfig.keyUp)) {
         this.textScroll = 0;
         this.skillIndex = this.skillIndex - 1 < 0 ? this.skillList.size() - 1 : this.skillIndex - 1;
      }

      // textScroll moves down one line while at least two lines remain from it. When the textLimit
      // from the last render equals the line count, it resets to 0 so the text loops. For 4 lines,
      // each press moves textScroll 0 → 1 → 2 → 0.
      if (GameConfig.isKeyHeld(GameConfig.key5) && this.skillList.size() != 0) {
         this.textScroll = this.textScroll + 2 >= this.currentSkill.size() ? this.textScroll : this.textScroll + 1;
         if (this.textLimit == this.currentSkill.size()) {
            this.textScroll = 0;
         }
      }

   }
}
