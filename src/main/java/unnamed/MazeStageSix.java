package unnamed;

import Easygame.yl2.main.GameEngine;

public final class MazeStageSix extends MapScene {
   public MazeStageSix(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void onLeave() {
      this.world.loadMap("/map", "maze.map");
      this.world.locationName = "伯爵府十一";
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.active = true;
   }

   public final void onDialogClosed(int direction) {
      super.onDialogClosed(direction);
      // The single exit is direction 1, which sets slot 0 as in the other stages. Other directions
      // move within the map.
      if (direction == 1) {
         this.selectedSlot = 0;
         this.sceneHost.changeScene("伯爵府十五", this.world.entryPoint);
      } else {
         this.movePlayer(direction);
      }
   }
}
