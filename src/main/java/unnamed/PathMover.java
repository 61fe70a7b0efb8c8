/*
 * Moves a point along a list of MoveStep waypoints. add appends a waypoint and reloads the current
 * segment, and start sets the running state. Each step call first counts down the segment's pause,
 * then moves x and y toward the next waypoint by the step sizes. Reaching a waypoint advances
 * segmentIndex and loads that waypoint's position, pause, direction and steps.
 */
package unnamed;

public final class PathMover {

	private int segmentIndex = 0;
	private ObjectList path = null;
	public int x = 0, y = 0, pauseTicks = 0, direction = 0;
	private int targetX = 0, targetY = 0, axisFirst = 0;
	// 1 = 停止，0 = 运动中
	private byte state = 1;
	private int stepX, stepY;

		public PathMover(int axis) {
		// axisFirst becomes 1 for any argument, so step uses the X-then-Y branch.
		axisFirst = 1;
	}

	public final void add(MoveStep point) {
		if (path == null) {
			path = new ObjectList();
		}
		path.add(point);
		loadSegment();
	}

	public final void clear() {
		if (path != null) {
			path.clear();
			path = null;
		}
	}

	private void loadSegment() {
		if (segmentIndex >= path.size()) {
			return;
		}
		MoveStep seg = (MoveStep) path.get(segmentIndex);
		pauseTicks = seg.pauseTicks;
		x = seg.x;
		y = seg.y;
		direction = seg.direction;
		stepX = seg.dx;
		stepY = seg.dy;
		// Target and step signs are set only when a following waypoint exists, and the signs point
		// toward it: from x 10 toward 4, a dx of 3 becomes -3.
		if (segmentIndex < path.size() - 1) {
			MoveStep next = (MoveStep) path.get(segmentIndex + 1);
			targetX = next.x;
			targetY = next.y;
			if (next.x > x) {
				stepX = Math.abs(stepX);
			} else {
				stepX = -Math.abs(stepX);
			}
			if (next.y > y) {
				stepY = Math.abs(stepY);
			} else {
				stepY = -Math.abs(stepY);
			}
		}
	}

	public final void step() {
		if (state == 1) { // 已停止
			return;
		}
		if (segmentIndex >= path.size() - 1) {
			state = 1;
			loadSegment();
		}
		if (pauseTicks > 0) {
			pauseTicks--;
			return;
		}
		if (axisFirst == 0) {
			if (x != targetX) {
				// A full step is taken only while more than one step remains; otherwise x snaps to
				// the target. With x 0, target 7 and step 3, x goes 0, then 3 (|7-3| is 4 > 3),
				// then 7 (|7-6| is 1, not > 3).
				if (Math.abs(targetX - (x + stepX)) > Math.abs(stepX)) {
					x += stepX;
				} else {
					x = targetX;
				}
			}
			if (y != targetY) {
				if (Math.abs(targetY - (y + stepY)) > Math.abs(stepY)) {
					y += stepY;
				} else {
					y = targetY;
				}
			}
		} else {
			// 先沿X轴移动到位，再沿Y轴移动
			if (x != targetX) {
				if (Math.abs(targetX - (x + stepX)) > Math.abs(stepX)) {
					x += stepX;
				} else {
					x = targetX;
				}
			} else if (y != targetY) {
				if (Math.abs(targetY - (y + stepY)) > Math.abs(stepY)) {
					y += stepY;
				} else {
					y = targetY;
				}
			}
		}
		// Arriving advances to the next point and loads its pause, position and direction.
		if (x == targetX && y == targetY) {
			segmentIndex++;
			loadSegment();
		}
	}

	public final void start() {
		if (state != 0) {
			state = 0;
		}
	}

	public final boolean isFinished() {
		if (state == 1 && segmentIndex >= path.size() - 1) {
			return true;
		} else {
			return false;
		}
	}

	public final void reset() {
		segmentIndex = 0;
		loadSegment();
	}

	public final byte getState() {
		return state;
	}

	public final int getPointCount() {
		if (path == null) {
			return 0;
		} else {
			return path.size();
		}
	}

	public final int getSegmentIndex() {
		return segmentIndex;
	}
}
