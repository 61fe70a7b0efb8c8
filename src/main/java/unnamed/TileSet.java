/*
 * Catalogue of image regions drawn with drawRegion and numbered in insertion order across several
 * images. Each add call appends its image and records the new regions against that image's index,
 * so tile numbers continue from earlier calls.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSet {
	private Vector images;
	private Vector regions;

	public TileSet() {
		this.images = new Vector();
		this.regions = new Vector();
	}

	public final void addRegions(Image img, int transColor, int[][] rects) {
		if (img == null) {
			throw new NullPointerException();
		}

		int imageIndex = this.images.size();
		this.images.addElement(img);

		int i = 0;
		while (i < rects.length) {
			FrameRect frame = new FrameRect();
			frame.imageIndex = imageIndex;
			frame.srcX = rects[i][0];
			frame.srcY = rects[i][1];
			frame.srcWidth = rects[i][2];
			frame.srcHeight = rects[i][3];
			this.regions.addElement(frame);
			i++;
		}
	}

	public final void addGrid(Image img, int cellW, int cellH) {
		if (img == null) {
			throw new NullPointerException();
		}

		// Cells are numbered row by row and partial cells are dropped. A 100x50 image with 32x16
		// cells gives 3 columns, 3 rows and 9 tiles, and tile 4 starts at (32, 16).
		int cols = img.getWidth() / cellW;
		int count = cols * (img.getHeight() / cellH);
		int imageIndex = this.images.size();
		this.images.addElement(img);

		int i = 0;
		while (i < count) {
			FrameRect frame = new FrameRect();
			frame.imageIndex = imageIndex;
			frame.srcX = cellW * (i % cols);
			frame.srcY = cellH * (i / cols);
			frame.srcWidth = cellW;
			frame.srcHeight = cellH;
			this.regions.addElement(frame);
			i++;
		}
	}

	public final void drawTile(Graphics g, int tileIndex, int x, int y, int anchor) {
		if (this.images == null) {
			throw new NullPointerException();
		}

		if (tileIndex < 0 || tileIndex >= this.regions.size()) {
			throw new ArrayIndexOutOfBoundsException();
		}

		FrameRect frame = (FrameRect) this.regions.elementAt(tileIndex);
		g.drawRegion(
			(Image) this.images.elementAt(frame.imageIndex),
			frame.srcX,
			frame.srcY,
			frame.srcWidth,
			frame.srcHeight,
			anchor,
			x,
			y,
			0
		);
	}

	public final int getTileWidth() {
		// Tile size comes from the first region; an empty set makes Vector throw
		// ArrayIndexOutOfBoundsException.
		return ((FrameRect) this.regions.elementAt(0)).srcWidth;
	}

	public final int getTileHeight() {
		return ((FrameRect) this.regions.elementAt(0)).srcHeight;
	}
}
