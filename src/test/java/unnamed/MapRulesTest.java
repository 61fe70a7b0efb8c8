/*
 * Builds a small map file once before the tests, loads it into a fresh MapView whose listener
 * records the trigger index it is handed, and checks spawn reading, trigger firing and the undoing
 * of blocked moves against it. The same class also checks three other map-layer rules: pending
 * scenes being flushed, an ActionSequence walking two walkers to their last steps, and the choice
 * of a sprite's animation. Work that needs the game thread goes through begin, which publishes its
 * result in outcome for the test thread to poll.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of the map layer that the place scenes rest on. */
public class MapRulesTest {
	/**
	 * Written by the probe scene on the game thread and polled by the test thread; null means the
	 * job has not run yet, and an empty array means it threw.
	 */
	private static volatile int[] outcome;
	/**
	 * Tests reset this to -1 before a move, so any value of 0 or more means a trigger fired during
	 * that move.
	 */
	private static int triggered;

	/**
	 * Work run on the game thread whose ints the test compares after it ends.
	 */
	interface Job {
		int[] run() throws Exception;
	}

	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
		// Turns off the title screen's input, because begin presses key 1 while that screen is up.
		Phone.scene(MainInterface.MAIN_INTERFACE_ID).setInputEnabled(false);
		// Must run before any loadedView, which reads the file back from /maprules.
		writeMap();
	}

	@Test
	public void spawnPointsAndTriggersAreReadBackFromTheMapFile() throws Exception {
		MapView view = loadedView();
		assertEquals(32, view.getSpawnX(0));
		assertEquals(32, view.getSpawnY(0));
		// The centre is rounded down: 64 + 17 / 2.
		assertEquals(72, view.getSpawnY(1));
		// Moved 6 px right, this 8-px box spans x 94 to 102 and so reaches into trigger 1 at x 96.
		SpriteBase s = box(88, 100, 8);
		triggered = -1;
		view.moveSprite(s, 6, 0);
		assertEquals("stepping onto trigger 1 reaches the scene's onDialogClosed(1)", 1, triggered);
	}

	@Test
	public void aMoveIntoABlockedCellIsUndone() throws Exception {
		MapView view = loadedView();
		// Moving 6 px left would put the box at x 10, inside the blocked column 0, so the move is
		// undone; moving 6 px right to x 22 stays free.
		SpriteBase s = box(16, 40, 16);
		view.moveSprite(s, -6, 0);
		assertEquals(16, s.x);
		assertEquals(40, s.y);
		view.moveSprite(s, 6, 0);
		assertEquals(22, s.x);
		// A box covering pixels 16 to 31 ends where a cell starting at 32 begins, so touching a
		// blocked cell does not count as overlap.
		CollisionGrid grid = new CollisionGrid(3, 3, 16, 16);
		grid.markBlocked(2, 2, 1);
		assertFalse("a cell-aligned sprite ends before the blocked cell beside it", grid.intersects(box(16, 16, 16)));
	}

	@Test
	public void aFlushDisposesEveryPendingSceneAndKeepsTheLiveOnes() {
		// A manager of its own, so the release count covers only these three scenes.
		GameObjectManager world = new GameObjectManager();
		int[] disposed = new int[1];
		for (int i = 0; i < 3; i++) {
			world.add(new Scene(i) {
				public void paint(Graphics g) {
				}

				public void release() {
					disposed[0]++;
				}
			});
		}
		world.moveToPending(0);
		world.moveToPending(1);
		world.flushPending();
		assertEquals(2, disposed[0]);
		assertNotNull("a scene still live", world.get(2));
	}

	@Test
	public void walkersFollowTheirStepsAndTheSequenceEndsWhenAllHaveArrived() throws Exception {
		begin(() -> {
			MapView view = loadedView();
			Walker a = walker(), b = walker();
			a.resetPath();
			// The last argument of each walker's final step is the direction expected at the end:
			// 1 for a and 2 for b.
			a.getPath().add(new MoveStep(20, 20, 4, 4, 3));
			a.getPath().add(new MoveStep(40, 20, 4, 4, 3));
			a.getPath().add(new MoveStep(40, 36, 4, 4, 1));
			b.resetPath();
			b.getPath().add(new MoveStep(60, 60, 2, 2, 0));
			b.getPath().add(new MoveStep(60, 64, 2, 2, 2));
			view.sprites.addElement(a);
			view.sprites.addElement(b);
			GameObjectManager world = GameEngineCanvas.instance.world;
			world.add(view);
			ActionSequence sequence = new ActionSequence("mapRulesMove".hashCode());
			// The positions are read straight after start, so the test relies on a blocking
			// sequence returning only once both walkers have arrived.
			sequence.setBlocking(true);
			sequence.add(a);
			sequence.add(b);
			world.add(sequence);
			sequence.start();
			// Removing both leaves the game's world as it was for the other tests.
			world.remove(sequence.id);
			world.remove(view.id);
			return new int[] {a.x, a.y, a.getDirection(), b.x, b.y, b.getDirection()};
		});
		Phone.waitFor(() -> outcome != null);
		assertArrayEquals("each walker ends on its last step, facing that step's speed",
				new int[] {40, 36, 1, 60, 64, 2}, outcome);
	}

	@Test
	public void choosingTheCurrentAnimationKeepsItsFrame() throws Exception {
		Sprite s = walker();
		s.setDirection(1);
		// Advancing a frame and then choosing the same direction again must keep frame 1;
		// switching to direction 2 resets the frame to 0.
		s.nextFrame();
		s.setDirection(1);
		assertEquals(1, s.getFrameIndex());
		s.setDirection(9);
		assertEquals("an animation out of range is ignored", 1, s.getDirection());
		s.setDirection(2);
		assertEquals(0, s.getFrameIndex());
	}

	/** Runs job on the game thread from a key press (key 1), as MapView runs its scripts. */
	private static void begin(Job job) throws Exception {
		// Cleared so that waitFor sees this job's result rather than the one left by an earlier
		// test.
		outcome = null;
		GameEngineCanvas.instance.world.add(new Scene("mapRulesProbe".hashCode()) {
			public void paint(Graphics g) {
			}

			public void update() {
				// The probe removes itself first, so its job runs once.
				screen.remove(id);
				try {
					outcome = job.run();
				} catch (Exception e) {
					e.printStackTrace();
					outcome = new int[0];
				}
			}
		});
		Phone.press(GameConfig.key1);
	}

	/**
	 * A 10 x 10 map of 16-pixel cells, blocked along column 0 and row 0, with trigger 1 at (96, 96)
	 * and spawns 0 and 1 centred on (32, 32) and (72, 72).
	 */
	private static void writeMap() throws Exception {
		// The file goes under the test classes' root, so loadMap finds it as /maprules.
		File dir = new File(new File(MapRulesTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "maprules");
		dir.mkdirs();
		ImageIO.write(new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "t_bg.png"));
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "t.map")));
		out.writeInt(21498);
		out.writeUTF("t");
		out.writeUTF("t_bg.png");
		// These values are written in the order loadMap reads them; the doc comment above gives
		// the map they make.
		for (int v : new int[] {16, 16, 10, 10, 0, 0, 2, 0, 0, 16, 160, 0, 0, 160, 16, 2, 144, 0, 16, 16, 96, 96, 16,
				16, 2, 16, 16, 32, 32, 64, 64, 16, 17}) {
			out.writeInt(v);
		}
		out.close();
	}

	private static MapView loadedView() {
		// Only onDialogClosed does anything here: it records which trigger fired.
		MapView view = new MapView(new MapListener() {
			public void enterScene() {
			}

			public void updateFollowSprite() {
			}

			public void onDialogClosed(int index) {
				triggered = index;
			}

			public void faceEachOther(SpriteBase target) {
			}

			public void openMainMenu() {
			}

			public void updateMovement() {
			}

			public void saveCheckpoint() {
			}
		});
		view.loadMap("/maprules", "t.map");
		view.title = "t";
		return view;
	}

	private static SpriteBase box(int x, int y, int size) {
		SpriteBase s = new SpriteBase();
		s.setPosition(x, y);
		s.width = size;
		s.height = size;
		return s;
	}

	/** A walker with four animations of two 1-pixel frames. */
	private static Walker walker() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int v : new int[] {2, 0, 0, 1, 1, 0, 0, 1, 1, 4, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1}) {
			out.writeInt(v);
		}
		// The bytes are read by the Sprite constructor; the 1x1 image is enough because no frame
		// is drawn.
		return new Walker(new Sprite(new ByteDataInputStream(bytes.toByteArray()), Image.createImage(1, 1)));
	}
}
