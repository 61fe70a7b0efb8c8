package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CollisionGrid extends SpriteBase {
	
	private int cellWidth;
	private int cellHeight;
	/**
	 * Indexed [column][row]; a cell holding 1 is blocked.
	 */
	private byte[][] cells;

	public CollisionGrid(int columns, int rows, int cellWidth, int cellHeight) {
		this.width = columns;
		this.height = rows;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.cells = new byte[this.width][this.height];
	}

	public final void markBlocked(int column, int row, int cellType) {
		// cellType is not stored; every marked cell becomes 1.
		this.cells[column][row] = 1;
	}

	public final boolean intersects(SpriteBase sprite) {
		// Pixel bounds become a cell range clamped to the grid. With 16 px cells, a sprite at x 16
		// with width 16 spans column 1 only: its right edge is the first pixel it does not cover.
		int startColumn = sprite.getX() / this.cellWidth;
		int startRow = sprite.getY() / this.cellHeight;
		int endColumn = (sprite.getX() + sprite.getWidth() - 1) / this.cellWidth;
		int endRow = (sprite.getY() + sprite.getHeight() - 1) / this.cellHeight;

		if(startColumn < 0) {
			startColumn = 0;
		}

		if(startRow < 0) {
			startRow = 0;
		}

		if(endColumn >= this.width) {
			endColumn = this.width - 1;
		}

		if(endRow >= this.height) {
			endRow = this.height - 1;
		}

		for (int row = startRow; row <= endRow; row++) {
			for (int col = startColumn; col <= endColumn; col++) {
				if (this.cells[col][row] == 1)
					return true;
			}
		}

		return false;
	}

	public final void paint(Graphics g, int originX, int originY) {
		int startCol = 0;
		int startRow = 0;

		originX += this.x;
		originY += this.y;
		// skip whole cells that lie off the left / top edge of the screen
		if(originX < 0) {
			// Whole off-screen cells are skipped. With 16 px cells and originX -40, startCol is 2
			// and originX becomes -8.
			startCol = -originX / this.cellWidth;
			originX += startCol * this.cellWidth;
		}

		if(originY < 0) {
			startRow = -originY / this.cellHeight;
			originY += startRow * this.cellHeight;
		}

		// The +1 covers a partly visible cell at the far edge; the result is then clamped to the
		// grid size.
		int endCol = (GameConfig.screenWidth - originX) / this.cellWidth + 1 + startCol;
		int endRow = (GameConfig.screenHeight - originY) / this.cellHeight + 1 + startRow;
		if(endCol > this.width) {
			endCol = this.width;
		}

		if(endRow > this.height) {
			endRow = this.height;
		}

		int drawY = originY;
		g.setColor(0);

		for(int row = startRow; row < endRow; ++row) {
			int drawX = originX;

			for(int col = startCol; col < endCol; ++col) {
				if(this.cells[col][row] > 0) {
					g.drawRect(drawX, drawY, this.cellWidth, this.cellHeight);
				}

				drawX += this.cellWidth;
			}

			drawY += this.cellHeight;
		}
	}
}
