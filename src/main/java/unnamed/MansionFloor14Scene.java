/*
 * Sets up one maze stage on the shared maze.map with a single guard enemy name, then routes each
 * closed dialog by direction: three directions switch scenes through sceneHost and the rest move
 * the player.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

public final class MansionFloor14Scene extends MapScene {
   public MansionFloor14Scene(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void run() {
      this.mapView.loadMap("/map", "maze.map");
      this.mapView.title = "伯爵府十四";
      // Clearing first means repeated runs still leave exactly one entry.
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.enabled = true;
   }

   public final void onDialogClosed(int direction) {
      // The superclass handling runs first, even for directions that leave this map.
      super.onDialogClosed(direction);
      // Direction 0 sets slot 1, keeping the usual pairing, and slots 2 and 3 follow from
      // directions 3 and 2. Other directions move within the map.
      if (direction == 0) {
         this.selectedSlot = 1;
         this.sceneHost.changeScene("伯爵府八", this.mapView.screen);
      } else if (direction == 3) {
         this.selectedSlot = 2;
         this.sceneHost.changeScene("伯爵府十五", this.mapView.screen);
      } else if (direction == 2) {
         this.selectedSlot = 3;
         this.sceneHost.changeScene("伯爵府十三", this.mapView.screen);
      } else {
         this.movePlayer(direction);
      }
   }
}
