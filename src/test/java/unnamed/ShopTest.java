package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import Easygame.yl2.main.GameEngine;

/** Buying and selling at the shopkeeper in 主城 and buying in the mall, as a player does. */
public class ShopTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void theShopkeeperSellsForGoldAndRefusesWhatThePlayerCannotPay() throws Exception {
		SaveGame state = enterCity(100);
		talkToShopkeeper(0);
		assertTrue(Phone.scene(BasicDialog.BASIC_DIALOG_ID) instanceof StatusPanel);
		// 小恢复剂, the first row, costs 20.
		Phone.press(GameConfig.keyLeftSoft);
		Phone.press(GameConfig.keyLeftSoft);
		assertEquals(60, state.gold);
		assertEquals(2, state.inventory.countItem("小恢复剂"));
		// 波尔酒, the last row, costs 280.
		for (int i = 0; i < 12; i++) {
			Phone.press(GameConfig.keyDown);
		}
		Phone.press(GameConfig.keyLeftSoft);
		assertEquals(60, state.gold);
		assertNull(state.inventory.findItem("波尔酒"));
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> Phone.scene(BasicDialog.BASIC_DIALOG_ID) == null && map().active);
	}

	@Test
	public void sellingPaysHalfThePriceAndMallItemsAreKept() throws Exception {
		SaveGame state = enterCity(0);
		MenuItem potion = new ConsumableItem().copyByName("小恢复剂");
		potion.count = 2;
		state.inventory.addItem(potion);
		state.inventory.addItem(new ShopItem().copyByName("技能石"));
		talkToShopkeeper(1);
		assertTrue(Phone.scene(BasicDialog.BASIC_DIALOG_ID) instanceof ItemDialog);
		Phone.press(GameConfig.keyLeftSoft); // opens the bag page
		// 小恢复剂 (price 20) sells for half; 技能石, a mall item, is kept from sale.
		Phone.press(GameConfig.keyLeftSoft);
		assertEquals(10, state.gold);
		assertEquals(1, state.inventory.countItem("小恢复剂"));
		Phone.press(GameConfig.keyDown);
		Phone.press(GameConfig.keyLeftSoft);
		assertEquals(10, state.gold);
		assertEquals(5, state.inventory.countItem("技能石"));
		Phone.press(GameConfig.keyUp);
		Phone.press(GameConfig.keyLeftSoft);
		assertEquals(20, state.gold);
		assertNull(state.inventory.findItem("小恢复剂"));
		Phone.press(GameConfig.keyFire);
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> Phone.scene(BasicDialog.BASIC_DIALOG_ID) == null && map().active);
	}

	@Test
	public void aMallPurchaseIsRefusedByTheBillingStandInAndGrantsNothing() throws Exception {
		SaveGame state = enterCity(100);
		Phone.press(GameConfig.keyRightSoft);
		Phone.waitFor(() -> Phone.scene(MainMenuScene.MAIN_MENU_ID) != null);
		for (int i = 0; i < 5; i++) {
			Phone.press(GameConfig.keyDown);
		}
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(BasicDialog.BASIC_DIALOG_ID) instanceof StatusPanel);
		// 购买游戏币 (1元 for 2000 G), confirmed at the charge prompt.
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) == null);
		// 小活力瓶 (1元 for 8).
		Phone.press(GameConfig.keyDown);
		Phone.press(GameConfig.keyDown);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) == null);
		assertEquals(100, state.gold);
		assertEquals(0, state.inventory.items.size());
		// 元素剑's long text on the second tab, scrolled; back on the first tab, the lines drawn
		// lie within 购买游戏币's text.
		Phone.press(GameConfig.keyRight);
		for (int i = 0; i < 3; i++) {
			Phone.press(GameConfig.key5);
		}
		Phone.press(GameConfig.keyLeft);
		Thread.sleep(300);
		Object shop = ((BasicDialog) Phone.scene(BasicDialog.BASIC_DIALOG_ID)).items.elementAt(0);
		assertTrue((Integer) Phone.field(shop, "detailLineEnd") <= ((ObjectList) Phone.field(shop, "detailText")).size());
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> Phone.scene(BasicDialog.BASIC_DIALOG_ID) == null && map().active);
	}

	/** Enters 主城 at stage 19 beside its gate, as GameEngine does, with the gold given. */
	private static SaveGame enterCity(int gold) throws Exception {
		SaveGame state = Phone.newGame(19);
		state.gold = gold;
		GameEngineCanvas.instance.world.add(new Scene("shopProbe".hashCode()) {
			public void paint(Graphics g) {
			}

			public void update() {
				screen.remove(id);
				screen.remove(BasicDialog.BASIC_DIALOG_ID); // left open by a failed test
				MapScene.setGameState(state);
				MapScene.selectedSlot = 0;
				((GameEngine) GameEngineCanvas.instance).changeScene("主城", GameEngineCanvas.instance.world);
			}
		});
		Phone.press(GameConfig.key1);
		Phone.waitFor(() -> map() != null && map().title.equals("主城") && map().active && MapScene.gameState == state);
		return state;
	}

	/** Walks from the gate to the shopkeeper, talks and picks 买入 (0) or 卖出 (1). */
	private static void talkToShopkeeper(int choice) throws Exception {
		// He stands at (305, 184) and answers within 32 px.
		Walker hero = MapScene.gameState.mapSprite;
		for (int i = 0; i < 12 && hero.x < 290; i++) {
			Phone.press(GameConfig.keyRight);
		}
		for (int i = 0; i < 12 && hero.y > 200; i++) {
			Phone.press(GameConfig.keyUp);
		}
		Phone.press(GameConfig.keyRightSoft);
		Phone.waitFor(() -> Phone.scene(SpeakDialog.DIALOG_ID) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) != null);
		for (int i = 0; i < choice; i++) {
			Phone.press(GameConfig.keyDown);
		}
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(BasicDialog.BASIC_DIALOG_ID) != null);
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
