package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * One room of a maze that all stages load from the same maze.map; only mapView.title and the exits
 * in onDialogClosed differ.
 */
public final class MansionFloor15Scene extends MapScene {
   public MansionFloor15Scene(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void run() {
      // Enemy names are cleared before adding, so this stage's list only ever holds the single
      // guard entry.
      this.mapView.loadMap("/map", "maze.map");
      this.mapView.title = "伯爵府十五";
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.enabled = true;
   }

   public final void onDialogClosed(int direction) {
      super.onDialogClosed(direction);
      // Both exits change to the same scene but set different slots; direction 1 always pairs with
      // slot 0 and direction 2 with slot 3.
      if (direction == 1) {
         this.selectedSlot = 0;
         this.sceneHost.changeScene("伯爵府十四", this.mapView.screen);
      } else if (direction == 2) {
         this.selectedSlot = 3;
         this.sceneHost.changeScene("伯爵府十四", this.mapView.screen);
      } else {
         this.movePlayer(direction);
      }
   }
}
