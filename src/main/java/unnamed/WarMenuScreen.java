/*
 * Shows a row of five command icons with an animated cursor and the leader unit's HP and MP
 * status. getSelection runs the scene through start() and returns the chosen index. update moves
 * the cursor and, on a confirm key, either opens a shop panel for the last icon or closes the
 * menu. drawHeroStatus is static and needs loadAssets to have set iconSprite first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WarMenuScreen extends Scene {
   public static final int MENU_ID = "warMenu".hashCode();
   private Sprite sprite;
   private int selectedIndex;
   private int menuX;
   private int cursorFrame;
   private BattleUnit leader;
   private SaveGame player;
   /**
    * Shared by every instance. It is null until loadAssets runs and again after unloadAssets.
    */
   private static Sprite iconSprite;

   public static void loadAssets() {
      iconSprite = ResourceLoader.loadSprite("/image", "name.sprite", "name.png");
   }

   public static void unloadAssets() {
      iconSprite = null;
   }

   public WarMenuScreen(Sprite sprite, BattleUnit leader, SaveGame player) {
      super(MENU_ID);
      this.selectedIndex = 0;
      // Centers a row 120 pixels wide, with icons 26 pixels apart. For example, screenWidth 176
      // gives menuX 28 and icons at 28, 54, 80, 106 and 132.
      this.menuX = (GameConfig.screenWidth - 120) / 2;
      this.cursorFrame = 0;
      this.sprite = sprite;
      this.leader = leader;
      this.player = player;
   }

   /**
    * Runs start() before reading selectedIndex, so the caller gets the index as it stands
    * once that call returns.
    */
   public final int getSelection() {
      this.start();
      return this.selectedIndex;
   }

   public final void onShow() {
   }

   public final void onHide() {
   }

   public final void onDispose() {
   }

   public final void paint(Graphics g) {
      for(int i = 0; i < 5; ++i) {
         this.sprite.setDirection(i + 1);
         // Division comes before the shift, so y is twice a fifth of the screen height: 208 gives
         // 41 << 1 = 82.
         this.sprite.setPosition(this.menuX + i * 26, GameConfig.screenHeight / 5 << 1);
         this.sprite.paint(g, 0, 0);
      }

      // Frame 6 is the cursor, drawn one pixel inside the selected icon. The icons share this
      // sprite and change its frame, so the cursor's frame index is carried in cursorFrame
      // between paints.
      this.sprite.setDirection(6);
      this.sprite.setPosition(this.menuX + this.selectedIndex * 26 + 1, (GameConfig.screenHeight / 5 << 1) + 1);
      this.sprite.setFrameIndex(this.cursorFrame);
      this.sprite.nextFrame();
      this.sprite.paint(g, 0, 0);
      this.cursorFrame = this.sprite.getFrameIndex();
      drawHeroStatus(g, this.leader);
   }

   public final void update() {
      if (GameConfig.isKeyHeld(GameConfig.keyLeft) && this.selectedIndex > 0) {
         --this.selectedIndex;
      }

      // The selection is clamped to 0 through 4 and does not wrap.
      if (GameConfig.isKeyHeld(GameConfig.keyRight) && this.selectedIndex < 4) {
         ++this.selectedIndex;
      }

      if (GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.key5)) {
         // Index 4 opens a StatusPanel holding a ShopDialog of kind 4, with this menu's input
         // turned off around panel.start(). The panel is then removed and the menu stays open. Any
         // other index closes the menu.
         if (this.selectedIndex == 4) {
            this.setInputEnabled(false);
            StatusPanel panel = new StatusPanel();
            panel.addItem(new ShopDialog(panel, this.player, 4));
            this.screen.add(panel);
            panel.start();
            this.screen.remove(StatusPanel.BASIC_DIALOG_ID);
            this.setInputEnabled(true);
         } else {
            this.close();
         }
      }

   }

   public static void drawHeroStatus(Graphics g, BattleUnit unit) {
      if (unit != null) {
         // Each of seven names picks icon frames 0 to 6. A name that matches none keeps frame 0.
         int iconFrame = 0;
         if (unit.fighter.name.equals("丽丝")) {
            iconFrame = 0;
         }

         if (unit.fighter.name.equals("法克")) {
            iconFrame = 1;
         }

         if (unit.fighter.name.equals("汤姆")) {
            iconFrame = 2;
         }

         if (unit.fighter.name.equals("克斯")) {
            iconFrame = 3;
         }

         if (unit.fighter.name.equals("凡恩")) {
            iconFrame = 4;
         }

         if (unit.fighter.name.equals("修兰特")) {
            iconFrame = 5;
         }

         if (unit.fighter.name.equals("修兰")) {
            iconFrame = 6;
         }

         iconSprite.setDirection(iconFrame);
         iconSprite.setPosition(10, 10);
         iconSprite.paint(g, 0, 0);
         int hpWidth = 0;
         int mpWidth = 0;
         // Bars are 40 pixels wide and scaled by integer division: 37 HP of 120 gives 37 * 40 /
         // 120 = 12. A maximum of 0 leaves the bar empty and avoids dividing by zero.
         if (unit.fighter.getMaxHp() > 0) {
            hpWidth = unit.fighter.getHp() * 40 / unit.fighter.getMaxHp();
         }

         if (unit.fighter.getMaxMp() > 0) {
            mpWidth = unit.fighter.getMp() * 40 / unit.fighter.getMaxMp();
         }

         g.setColor(16711680);
         g.fillRect(48, 29, hpWidth, 5);
         g.setColor(8952319);
         g.fillRect(48, 41, mpWidth, 5);
         g.setColor(16777215);
         g.drawRect(48, 29, 40, 5);
         g.drawRect(48, 41, 40, 5);
         // draw the battle sprite in its first pose, then restore its state
         int savedFrameIndex = unit.fighter.battleSprite.getFrameIndex();
         int savedDirection = unit.fighter.battleSprite.getDirection();
         unit.fighter.battleSprite.setDirection(0);
         unit.fighter.battleSprite.setFrameIndex(0);
         unit.fighter.battleSprite.setPosition(0, 0);
         unit.fighter.battleSprite.paint(g, 22, 48);
         unit.fighter.battleSprite.setDirection(savedDirection);
         unit.fighter.battleSprite.setFrameIndex(savedFrameIndex);
         // The position is set again from unit.posX and unit.posY, not from a saved copy.
         unit.fighter.battleSprite.setPosition(unit.posX, unit.posY);
      }

   }
}
