package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animated sprite. Its .sprite data holds big-endian ints: the frame count F, F rectangles
 * {x, y, width, height} cut from the image, the animation count A, then for each animation its
 * length L and L frame numbers. Copies share the frames and keep their own position and state.
 */
public class Sprite extends SpriteBase {
	private TileSet frames;
	private int[][] animations;
	private int animation;
	private int frameIndex;

	public Sprite(ByteDataInputStream data, Image image) throws IOException {
		int[][] rects = new int[data.readInt()][4];
		for (int i = 0; i < rects.length; i++) {
			for (int j = 0; j < 4; j++) {
				rects[i][j] = data.readInt();
			}
		}
		animations = new int[data.readInt()][];
		for (int i = 0; i < animations.length; i++) {
			animations[i] = new int[data.readInt()];
			for (int j = 0; j < animations[i].length; j++) {
				animations[i][j] = data.readInt();
			}
		}
		data.close();
		frames = new TileSet();
		frames.addRegions(image, 0, rects);
		width = rects[0][2];
		height = rects[0][3];
	}

	public Sprite(Sprite source) {
		frames = source.frames;
		animations = source.animations;
		animation = source.animation;
		frameIndex = source.frameIndex;
		x = source.x;
		y = source.y;
		width = source.width;
		height = source.height;
		layer = source.layer;
		visible = source.visible;
	}

	public void paint(Graphics g, int xOffset, int yOffset) {
		if (visible) {
			frames.drawTile(g, animations[animation][frameIndex], x + xOffset, y + yOffset, 0);
		}
	}

	/**
	 * Chooses an animation. Choosing the current one keeps its frame; an index out of range is
	 * ignored.
	 */
	public final void setDirection(int index) {
		if (index != animation && index >= 0 && index < animations.length) {
			animation = index;
			frameIndex = 0;
		}
	}

	public final int getDirection() {
		return animation;
	}

	/** Advances one frame, wrapping to frame 0 after the last. */
	public final void nextFrame() {
		frameIndex = (frameIndex + 1) % animations[animation].length;
	}

	public final void setFrameIndex(int index) {
		frameIndex = index;
	}

	public final int getFrameIndex() {
		return frameIndex;
	}

	public final int getFrameCount() {
		return animations[animation].length;
	}
}
