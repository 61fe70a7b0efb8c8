/*
 * Shows a speech box along the bottom of the screen. open wraps the text, copies the portrait
 * sprite and calls start(). paint draws the three-part frame, the outlined speaker name, the
 * portrait and the visible lines. update moves forward two lines when a confirm key is pressed.
 * state switches between waitingState, where the text is at rest and keys are accepted, and
 * scrollingState, where paint moves the text up until scrollY reaches scrollThreshold and then
 * returns to waiting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpeakDialog extends Scene {
   private Image leftImage;
   private Image centerImage;
   private Image rightImage;
   public static final int DIALOG_ID = "speakDialog".hashCode();
   private String speaker;
   private ObjectList lines;
   private int centerWidth;
   private Sprite portrait = null;
   private int portraitPose = 0;
   /**
    * Index of the top line at rest. It moves forward by two on each page.
    */
   private int firstLine;
   private int lineSpacing;
   private int scrollY;
   private int visibleLines = 2;
   private int scrollSpeed = 2;
   /**
    * Set to a third of charWidthFull. scrollY grows by scrollSpeed on each paint: with
    * charWidthFull 12 the threshold is 4, so scrolling lasts two paints (scrollY 2, then 4).
    */
   private int scrollThreshold;
   private int dialogTop;
   private int lineStartY;
   private int textX;
   /**
    * Working y of the next line during paint. It is saved before the line loop and put back after
    * it.
    */
   private int lineY;
   private byte state;
   private byte scrollingState = 0;
   /**
    * state is scrollingState (0) while scrolling and waitingState (1) while waiting for a key.
    */
   private byte waitingState = 1;

   public SpeakDialog() {
      super(DIALOG_ID);
      this.leftImage = ResourceLoader.loadImage("/image", "dialog_left.png");
      this.centerImage = ResourceLoader.loadImage("/image", "dialog_center.png");
      this.rightImage = ResourceLoader.loadImage("/image", "dialog_right.png");
      this.centerWidth = GameConfig.screenWidth - this.leftImage.getWidth() - this.rightImage.getWidth();
      this.lines = new ObjectList();
      this.dialogTop = GameConfig.screenHeight - this.centerImage.getHeight();
      // Splits what remains of 58 pixels, after two text lines, into visibleLines + 1 gaps. For
      // example, charWidthFull 12 gives (58 - 24) / 3 = 11.
      this.lineSpacing = (58 - (GameConfig.charWidthFull << 1)) / (this.visibleLines + 1);
      this.centerWidth = GameConfig.screenWidth - this.leftImage.getWidth() - this.rightImage.getWidth();
      this.scrollThreshold = GameConfig.charWidthFull / 3;
      this.state = this.scrollingState;
   }

   public final void open(String speaker, String text, Sprite portrait, int pose) {
      this.speaker = speaker;
      this.firstLine = 0;
      this.lines.clear();
      // Lines are wrapped to screenWidth - 38 and drawn from x 37.
      this.lines = TextUtil.wrapText(text, GameConfig.screenWidth - 38);
      this.dialogTop = GameConfig.screenHeight - this.leftImage.getHeight();
      this.lineStartY = this.dialogTop + 10;
      this.textX = 37;
      this.lineY = this.lineStartY;
      // open goes straight to waitingState, so the first page appears without scrolling.
      this.state = this.waitingState;
      this.scrollY = 0;
      // portrait must be non-null here, since it is copied.
      this.portrait = new Sprite(portrait);
      this.portraitPose = pose;
      this.start();
   }

   public final void onShow() {
   }

   public final void onHide() {
   }

   public final void onDispose() {
   }

   public final void paint(Graphics g) {
      g.drawImage(this.leftImage, 0, GameConfig.screenHeight - this.leftImage.getHeight(), 0);

      // The center image is drawn at each one-pixel step across centerWidth to fill the space
      // between the two end pieces.
      for(int x = 0; x < this.centerWidth; ++x) {
         g.drawImage(this.centerImage, this.leftImage.getWidth() + x, GameConfig.screenHeight - this.centerImage.getHeight(), 0);
      }

      // Anchor 24 is Graphics.RIGHT | TOP, so the right piece lines up with the right edge of the
      // screen.
      g.drawImage(this.rightImage, GameConfig.screenWidth, GameConfig.screenHeight - this.rightImage.getHeight(), 24);
      // speaker name with a one-pixel black outline
      g.setColor(0);
      GameConfig.drawSpacedText(g, new StringBuffer().append(this.speaker).append("：").toString(), 11, GameConfig.screenHeight - 72, 0);
      GameConfig.drawSpacedText(g, new StringBuffer().append(this.speaker).append("：").toString(), 9, GameConfig.screenHeight - 72, 0);
      GameConfig.drawSpacedText(g, new StringBuffer().append(this.speaker).append("：").toString(), 10, GameConfig.screenHeight - 72 + 1, 0);
      GameConfig.drawSpacedText(g, new StringBuffer().append(this.speaker).append("：").toString(), 10, GameConfig.screenHeight - 72 - 1, 0);
      g.setColor(16777215);
      GameConfig.drawSpacedText(g, new StringBuffer().append(this.speaker).append("：").toString(), 10, GameConfig.screenHeight - 72, 0);
      if (this.portrait != null) {
         this.portrait.setDirection(this.portraitPose);
         this.portrait.setPosition(22, GameConfig.screenHeight - 32);
         this.portrait.paint(g, 0, 0);
      }

      // lineY keeps its scrolled value from one paint to the next, so each paint subtracts the
      // growing scrollY again. When scrollY reaches the threshold, lineY snaps to the rest
      // position for the new firstLine.
      if (this.state == this.scrollingState) {
         this.scrollY += this.scrollSpeed;
         this.lineY -= this.scrollY;
         if (this.scrollY >= this.scrollThreshold) {
            this.lineY = this.lineStartY - this.firstLine * (GameConfig.charWidthFull + this.lineSpacing);
            this.scrollY = 0;
            this.state = this.waitingState;
         }
      } else {
         // At rest, line firstLine sits at lineStartY, and each line takes charWidthFull +
         // lineSpacing.
         this.lineY = this.lineStartY - this.firstLine * (GameConfig.charWidthFull + this.lineSpacing);
      }

      int savedLineY = this.lineY;
      // The clip is high enough for two lines and their spacing, so lines moving outside the box
      // are cut off.
      g.setClip(0, this.lineStartY - 2, GameConfig.screenWidth, (GameConfig.charWidthFull << 1) + this.lineSpacing * 3 - 2);
      int lineCount = this.lines.size();

      for(int i = 0; i < lineCount; ++i) {
         // Only a window of visibleLines + 1 lines, starting one above firstLine, is drawn. The
         // other lines only move lineY forward.
         if (i >= this.firstLine - 1 && i <= this.firstLine + this.visibleLines - 1) {
            GameConfig.drawSpacedText(g, (String)this.lines.get(i), this.textX, this.lineY, 0);
         }

         this.lineY += this.lineSpacing + GameConfig.charWidthFull;
      }

      g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      this.lineY = savedLineY;
   }

   public final void update() {
      if ((GameConfig.isKeyHeld(GameConfig.key5) || GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.keyFire)) && this.state == this.waitingState) {
         // When the page already reaches the last line, close() is called. The state change and
         // the firstLine step below still run after it.
         if (this.firstLine + this.visibleLines >= this.lines.size()) {
            this.close();
         }

         this.state = this.scrollingState;
         this.firstLine += 2;
      }

   }
}
