/*
 * Sprite moved along a PathMover. On each update it faces the path's current point, snaps to it,
 * animates, and steps the path. When the path finishes, it turns to the path's direction, resets
 * the path and sends event 1001 to the listener. The four frame fields map movement directions to
 * sprite directions, and setFrame can change them.
 */
package unnamed;

public class Walker extends Sprite {

	protected PathMover path;
	
	private boolean paused = false;

	protected int upFrame = 3;
	protected int downFrame = 0;
	protected int leftFrame = 1;
	protected int rightFrame = 2;
	
	private TextListener listener = null;
	
	public Walker(Sprite sprite) {
		super(sprite);
	}
	
	public final void resetPath() {
		this.path = new PathMover(1);
	}
	
	public final PathMover getPath() {
		return this.path;
	}
	
	public final void clearPath() {
		this.path = null;
	}
	
	public final void setListener(TextListener l) {
		this.listener = l;
	}
	
	public final void setFrame(byte direction, int animation) {
		// Codes are 0 up, 1 down, 2 left and 3 right; any other value changes nothing.
		if (direction == 1) { 
			downFrame = animation; 
		}
		if (direction == 0) { 
			upFrame = animation; 
		}
		if (direction == 2) { 
			leftFrame = animation; 
		}
		if (direction == 3) { 
			rightFrame = animation; 
		}
	}
	
	//调整方向
	public void faceTarget() {
		//下一个路径点
		int destX = this.path.x;
		// Horizontal difference is checked first, so a diagonal move shows the left or right
		// direction.
		int destY = this.path.y;

		//调整方向
		//先判断x轴方向
		if(destX < this.x)
			this.setDirection(leftFrame);
		else if(destX > this.x)
			this.setDirection(rightFrame);
		else if(destY < this.y)
			this.setDirection(upFrame);
		else if(destY > this.y)
			this.setDirection(downFrame);
		//然后确定所在位置是下一个路径点,为下次移动做准备
		this.setPosition(destX, destY);
	}
	
	public void update() {
		
		super.update();
		//检验临时目标点
		if (this.path == null) {
			return;
		}

		try {
			//检查这个小人是否已经到达目标
			if (this.path.getState() == 1) {
				return;
			}

			//调整方向
			this.faceTarget();

			//播放动画
			if (this.path.pauseTicks <= 0) {
				// While pauseTicks is positive the walker holds frame 0 instead of animating.
				this.nextFrame();
			} else {
				this.setFrameIndex(0);
			}
			//小人走一步
			this.path.step();
			//判断是否到达下一个路径点
			if (this.path.isFinished()) {

				// The walker settles on the path's own direction before the reset clears the move.
				setDirection(this.path.direction);
				//小人恢复静止状态
				this.path.reset();
				//抛出移动完成事件
				if(listener != null)
				listener.onEventA(1001, this);
			}
		} catch (Exception e) {
			// Any exception during a step is printed and not rethrown, so the caller's update loop
			// goes on.
			e.printStackTrace();
		}
	}


}
