package unnamed;

/**
 * One point of a PathMover path: the position, the step sizes toward the next point, the
 * animation the walker takes when the path ends there (speed), and a wait at the point.
 */
public final class MoveStep {
	public int x;
	public int y;
	public int dx;
	public int dy;
	public int speed;
	public int pauseTicks;

	public MoveStep(int x, int y, int dx, int dy, int speed) {
		this(x, y, dx, dy, speed, 0);
	}

	public MoveStep(int x, int y, int dx, int dy, int speed, int pauseTicks) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.speed = speed;
		this.pauseTicks = pauseTicks;
	}
}
