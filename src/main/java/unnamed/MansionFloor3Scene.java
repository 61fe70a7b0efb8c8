/*
 * Configures a maze stage that loads maze.map, titles itself 伯爵府三 and lists one guard enemy;
 * onDialogClosed then chooses by direction between three scene changes and in-map movement.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

public final class MansionFloor3Scene extends MapScene {
   public MansionFloor3Scene(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void run() {
      this.mapView.loadMap("/map", "maze.map");
      this.mapView.title = "伯爵府三";
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.enabled = true;
   }

   /**
    * Three exits here. Each direction keeps its usual slot: 1→0, 2→3, 3→2. Unmatched directions
    * fall through to movePlayer.
    */
   public final void onDialogClosed(int direction) {
      super.onDialogClosed(direction);
      if (direction == 2) {
         this.selectedSlot = 3;
         // The slot is assigned before changeScene, so it is already set when the switch begins;
         // mapView.screen is handed to the next scene.
         this.sceneHost.changeScene("伯爵府二", this.mapView.screen);
      } else if (direction == 1) {
         this.selectedSlot = 0;
         this.sceneHost.changeScene("伯爵府八", this.mapView.screen);
      } else if (direction == 3) {
         this.selectedSlot = 2;
         this.sceneHost.changeScene("伯爵府四", this.mapView.screen);
      } else {
         this.movePlayer(direction);
      }
   }
}
