/*
 * Loads a maze room from maze.map that has two exits. Direction 2 leads to "伯爵府一" with
 * selectedSlot 3, and direction 3 leads to "伯爵府三" with selectedSlot 2. All other directions move
 * the player.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

public final class MansionFloor2Scene extends MapScene {
   public MansionFloor2Scene(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void run() {
      this.mapView.loadMap("/map", "maze.map");
      this.mapView.title = "伯爵府二";
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.enabled = true;
   }

   public final void onDialogClosed(int direction) {
      super.onDialogClosed(direction);
      // selectedSlot is set before changeScene is called on each exit, so its value is in place
      // when the host switches scenes.
      if (direction == 2) {
         this.selectedSlot = 3;
         this.sceneHost.changeScene("伯爵府一", this.mapView.screen);
      } else if (direction == 3) {
         this.selectedSlot = 2;
         this.sceneHost.changeScene("伯爵府三", this.mapView.screen);
      } else {
         this.movePlayer(direction);
      }
   }
}
