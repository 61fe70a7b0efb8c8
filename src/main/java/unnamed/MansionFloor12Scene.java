/*
 * Loads one maze room from the shared maze.map with its own title and one guard enemy name.
 * Direction 3 sets selectedSlot to 2 and changes to "伯爵府十三". Any other direction goes to
 * movePlayer.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

public final class MansionFloor12Scene extends MapScene {
   public MansionFloor12Scene(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void run() {
      this.mapView.loadMap("/map", "maze.map");
      this.mapView.title = "伯爵府十二";
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.enabled = true;
   }

   public final void onDialogClosed(int direction) {
      super.onDialogClosed(direction);
      if (direction == 3) {
         this.selectedSlot = 2;
         this.sceneHost.changeScene("伯爵府十三", this.mapView.screen);
      } else {
         this.movePlayer(direction);
      }
   }
}
