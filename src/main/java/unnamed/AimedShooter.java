/*
 * Makes a Walker roam a box that starts at (startX, startY) and spans rangeX by rangeY, with each
 * path going to a random point in the box and pausing there. update does its work on one call in
 * every frameDelay + 1, rebuilds a finished path and then lets Walker advance. faceTarget steps to
 * the path's current point, and if that hits the player or the map reports it blocked, it backs
 * out and picks a new path.
 */
package unnamed;

// 在指定区域内随机游走的角色
public final class AimedShooter extends Walker {
   // 目标区域起点
   private int startX = 109;
   private int startY = 100;
   // 目标区域大小
   private int rangeX = 0;
   private int rangeY = 41;
   // 路径第二段参数的随机范围
   private int pauseMin = 5;
   private int pauseMax = 15;

   private boolean active = false;
   private int frameDelay = 2;  // 帧延迟控制器
   private int frameCounter = 0;
   private MapView map;

   public AimedShooter(Sprite sprite, int startX, int startY, int rangeX, int rangeY, int pauseMin, int pauseMax, MapView map) {
      super(sprite);
      this.startX = startX;
      this.startY = startY;
      this.rangeX = rangeX;
      this.rangeY = rangeY;
      this.pauseMin = pauseMin;
      this.pauseMax = pauseMax;
      this.active = true;
      this.map = map;
      this.pickRandomPath();
   }

   // 生成随机游走路径：从当前位置移动到区域内的随机点并停留
   private void pickRandomPath() {
      this.clearPath();
      this.resetPath();
      int targetX = RandomUtil.randomInRange(this.startX, this.startX + this.rangeX);
      int targetY = RandomUtil.randomInRange(this.startY, this.startY + this.rangeY);

      // The path has three points: the current position, then a random point in the area with a
      // random pause in [pauseMin, pauseMax], then the same point again with none.
      this.path.add(new MoveStep(this.x, this.y, 2, 2, this.getDirection()));
      this.path.add(new MoveStep(targetX, targetY, 2, 2, this.getDirection(),
      RandomUtil.randomInRange(this.pauseMin, this.pauseMax)));
      this.path.add(new MoveStep(targetX, targetY, 2, 2, this.getDirection(), 0));
      this.getPath().start();
   }

   public final void update() {
      // 帧延迟控制
      if(this.frameCounter < this.frameDelay) {
         // With frameDelay 2 the counter goes 0, 1, 2, and the third call resets it, so only every
         // third call reaches the work below.
         ++this.frameCounter;
      } else {
         this.frameCounter = 0;

         // 行动结束时重新生成路径
         if(this.active && this.path != null && this.path.getState() == 1) {
            // A state-1 path that is part way through (index 1 to pointCount - 1) is left running,
            // and this tick also skips super.update. Only at index 0 or at the end is a new path
            // built.
            if(this.path.getSegmentIndex() != 0 && this.path.getSegmentIndex() < this.path.getPointCount()) {
               return;
            }

            this.pickRandomPath();
         }

         super.update();
      }
   }

   // 按路径方向转向并移动，若碰到玩家或障碍则退回原位并重新生成路径
   public final void faceTarget() {
      int prevX = this.x;
      int prevY = this.y;
      int destX = this.path.x;
      int destY = this.path.y;
      // The horizontal difference wins. Heading to (110, 90) from (100, 100) faces right, not up.
      if(destX < this.x) {
         this.setDirection(leftFrame);
      } else if(destX > this.x) {
         this.setDirection(rightFrame);
      } else if(destY < this.y) {
         this.setDirection(upFrame);
      } else if(destY > this.y) {
         this.setDirection(downFrame);
      }

      // The move is applied first so that the collision checks below test the new position.
      this.setPosition(destX, destY);
      if(!this.active) {
         return;
      }

      // 检查是否碰到障碍/玩家
      if(this.intersects(this.map.player) || this.map.isBlocked(this)) {
         // Restores the position saved before the move, then replaces the path so the walker does
         // not keep heading into the same obstacle.
         this.setPosition(prevX, prevY);
         this.pickRandomPath();
      }

   }
}
