package unnamed;

/**
 * One point of a PathMover path: the position, the step sizes toward the next point, the
 * animation (direction) the walker takes when the path ends there, and a wait at the point.
 */
public final class MoveStep {
	public int x;
	public int y;
	public int dx;
	public int dy;
	public int direction;
	public int pauseTicks;

	public MoveStep(int x, int y, int dx, int dy, int direction) {
		this(x, y, dx, dy, direction, 0);
	}

	public MoveStep(int x, int y, int dx, int dy, int direction, int pauseTicks) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.direction = direction;
		this.pauseTicks = pauseTicks;
	}
}
