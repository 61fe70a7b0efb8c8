/*
 * Base for drawable objects with position, size, layer and visibility, giving empty paint and
 * update hooks for subclasses plus rectangle overlap tests. Both intersects overloads read bounds
 * through the getters, so a subclass that overrides them changes collision too.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpriteBase {
	public int x;
	public int y;
	public int width;
	public int height;
	public int layer;
	public boolean visible;

	public SpriteBase() {
		this.layer = 0;
		this.visible = true;
	}

	public void paint(Graphics g, int xOffset, int yOffset) {
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void translate(int offsetX, int offsetY) {
		this.x += offsetX;
		this.y += offsetY;
	}

	public boolean intersects(int x, int y, int width, int height) {
		return overlaps(
			this.getX(),
			this.getY(),
			this.getWidth(),
			this.getHeight(),
			x,
			y,
			width,
			height
		);
	}

	public boolean intersects(SpriteBase other) {
		return overlaps(
			this.getX(),
			this.getY(),
			this.getWidth(),
			this.getHeight(),
			other.getX(),
			other.getY(),
			other.getWidth(),
			other.getHeight()
		);
	}

	public static boolean overlaps(
		int x,
		int y,
		int width,
		int height,
		int otherX,
		int otherY,
		int otherWidth,
		int otherHeight
	) {
		// Edges touching this rectangle's left or top count as overlap, but edges touching its
		// right or bottom do not. Example: against x 0 width 10, a box at x -5 width 5 overlaps,
		// while one at x 10 width 5 does not.
		return otherY + otherHeight >= y
			&& otherY < y + height
			&& otherX + otherWidth >= x
			&& otherX < x + width;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public void update() {
	}
}
