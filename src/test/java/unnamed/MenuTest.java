package unnamed;

import static org.junit.Assert.*;

import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import Easygame.yl2.main.GameEngine;

/** The map menu (right soft key): its pages, the bag, the team and quit, as a player uses them. */
public class MenuTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void theMenuOpensOnTheMapAndItsCancelGivesTheKeysBack() throws Exception {
		enter("村庄", s -> { });
		Phone.press(GameConfig.keyRightSoft);
		Phone.waitFor(() -> Phone.scene(MainMenuScene.MAIN_MENU_ID) != null);
		assertFalse(map().active);
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> Phone.scene(MainMenuScene.MAIN_MENU_ID) == null);
		assertTrue(map().active);
		// A new game's team page has nobody on it: left and right change nothing.
		openPage(3);
		Phone.noSceneFails(() -> {
			Phone.press(GameConfig.keyLeft);
			Phone.press(GameConfig.keyRight);
		});
		Phone.press(GameConfig.keyFire);
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> map().active);
	}

	@Test
	public void aPotionRaisesTheChosenMembersHpAndLeavesOneLess() throws Exception {
		enter("村庄", s -> {
			MenuItem potion = new ConsumableItem().copyByName("小恢复剂");
			potion.count = 2;
			s.inventory.addItem(potion);
			s.hp = s.getMaxHp() - 10;
		});
		openPage(1); // 背包
		useOnHero();
		SaveGame s = MapScene.gameState;
		assertEquals("healed up to the maximum", s.getMaxHp(), s.hp);
		assertEquals(1, s.inventory.countItem("小恢复剂"));
	}

	@Test
	public void usingUpTheLastItemOfAScrolledBagKeepsTheListInsideTheBag() throws Exception {
		enter("村庄", s -> {
			for (int i = 0; i < 3; i++) {
				s.inventory.addItem(new Equipment().copyByName("长剑"));
			}
			s.inventory.addItem(new ConsumableItem().copyByName("小恢复剂"));
			s.hp = 1;
		});
		openPage(1);
		for (int i = 0; i < 3; i++) {
			Phone.press(GameConfig.keyDown);
		}
		// The potion, the last row, goes; the next frames draw the three swords.
		Phone.noSceneFails(() -> {
			useOnHero();
			Thread.sleep(300);
		});
		assertNull(MapScene.gameState.inventory.findItem("小恢复剂"));
	}

	@Test
	public void anotherCharactersSkillTextStartsAtItsTop() throws Exception {
		enter("村庄", s -> {
			s.partyMembers[0].partyStatus = 2; // 丽丝, a mage: 火球 at level 2
			s.partyMembers[0].level = 2;
			Character.refreshSkills(s.partyMembers[0]);
		});
		openPage(2);
		// 必杀技's text runs over four lines: scroll it, then go on to 丽丝.
		Phone.press(GameConfig.key5);
		Phone.press(GameConfig.key5);
		Phone.press(GameConfig.keyRight);
		Thread.sleep(300);
		// The lines drawn lie within 火球's text.
		Object page = ((BasicDialog) Phone.scene(BasicDialog.BASIC_DIALOG_ID)).items.elementAt(2);
		assertTrue((Integer) Phone.field(page, "textLimit") <= ((ObjectList) Phone.field(page, "currentSkill")).size());
	}

	@Test
	public void gearIsCheckedForJobAndLevelAndWhatIsWornShowsOnTheAttributes() throws Exception {
		enter("村庄", s -> {
			s.inventory.addItem(new Equipment().copyByName("木杖")); // 法师/牧师 only
			s.inventory.addItem(new Equipment().copyByName("大剑")); // level 5
			s.inventory.addItem(new Equipment().copyByName("长剑"));
		});
		SaveGame s = MapScene.gameState;
		int attack = s.getAttack();
		openPage(1);
		useOnHero();
		assertNull("木杖: 职业不符", s.equipment[0]);
		Phone.press(GameConfig.keyDown);
		useOnHero();
		// The level waiver is a 2元 prompt; the billing stand-in refuses it.
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) == null);
		assertNull("大剑: 等级不够", s.equipment[0]);
		assertEquals(3, s.inventory.items.size());
		Phone.press(GameConfig.keyDown);
		useOnHero();
		assertEquals("长剑", s.equipment[0].label);
		assertEquals(2, s.inventory.items.size());
		assertEquals("长剑 adds 6 to 力量", attack + 6, s.getAttack());
	}

	@Test
	public void membersSetToFightJoinTheNextBattleAndAtMostThreeMayFight() throws Exception {
		enter("森林", s -> {
			int[] status = {2, 3, 3, 3};
			for (int i = 0; i < 4; i++) {
				s.partyMembers[i].partyStatus = status[i];
			}
		});
		SaveGame s = MapScene.gameState;
		openPage(3); // 队伍
		Phone.press(GameConfig.keyLeft); // 丽丝 → 出战: four fighting
		Phone.press(GameConfig.keyLeftSoft);
		BasicDialog menu = (BasicDialog) Phone.scene(BasicDialog.BASIC_DIALOG_ID);
		assertTrue("refused: only three may fight", menu.confirmed);
		Phone.press(GameConfig.keyDown);
		Phone.press(GameConfig.keyLeft); // the second → 空闲
		Phone.press(GameConfig.keyLeftSoft);
		assertFalse(menu.confirmed);
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> map().active);

		// Any held key walks the encounter counter.
		GameEngineCanvas.instance.keyPressed(GameConfig.key1);
		Phone.waitFor(() -> Phone.scene(100) instanceof BattleScene);
		GameEngineCanvas.instance.keyReleased(GameConfig.key1);
		BattleScene battle = (BattleScene) Phone.scene(100);
		java.util.List<Character> side = new java.util.ArrayList<>();
		for (BattleUnit u : battle.playerUnits) {
			side.add(u.fighter);
		}
		assertTrue(side.contains(s.partyMembers[0]));
		assertFalse(side.contains(s.partyMembers[1]));
		long end = System.currentTimeMillis() + 60000;
		while (!map().active && System.currentTimeMillis() < end) {
			for (BattleUnit u : battle.enemyUnits) {
				if (u.fighter != null && u.fighter.hp > 1) u.fighter.hp = 1;
			}
			Phone.press(GameConfig.keyLeftSoft);
		}
		assertTrue(map().active);
	}

	@Test
	public void quitReturnsToTheTitle() throws Exception {
		enter("村庄", s -> { });
		Phone.press(GameConfig.keyRightSoft);
		Phone.waitFor(() -> Phone.scene(MainMenuScene.MAIN_MENU_ID) != null);
		for (int i = 0; i < 6; i++) {
			Phone.press(GameConfig.keyDown);
		}
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(MainInterface.MAIN_INTERFACE_ID) != null);
		assertNull(map());
		assertNull(Phone.scene(MainMenuScene.MAIN_MENU_ID));
	}

	/** Menu entry 0, then the tab (0 属性, 1 背包, 2 技能, 3 队伍), opened with the select key. */
	private static void openPage(int tab) throws Exception {
		Phone.press(GameConfig.keyRightSoft);
		Phone.waitFor(() -> Phone.scene(MainMenuScene.MAIN_MENU_ID) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(BasicDialog.BASIC_DIALOG_ID) != null);
		for (int i = 0; i < tab; i++) {
			Phone.press(GameConfig.keyRight);
		}
		Phone.press(GameConfig.keyLeftSoft);
	}

	/** In the bag: use the selected item on 修兰特, the picker's first entry. */
	private static void useOnHero() throws Exception {
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) == null);
	}

	/** Enters a free-walking place (main quest at stage 10, when 森林 has monsters) with a new game state, on the game thread. */
	private static void enter(String place, Consumer<SaveGame> setup) throws Exception {
		GameEngineCanvas.instance.world.add(new Scene("menuProbe".hashCode()) {
			public void paint(Graphics g) {
			}

			public void update() {
				screen.remove(id);
				screen.remove(BasicDialog.BASIC_DIALOG_ID);
				SaveGame state = Phone.newGame(10);
				setup.accept(state);
				MapScene.setGameState(state);
				MapScene.selectedSlot = 0;
				((GameEngine) GameEngineCanvas.instance).changeScene(place, GameEngineCanvas.instance.world);
			}
		});
		Phone.press(GameConfig.key1);
		Phone.waitFor(() -> map() != null && map().title.equals(place) && map().active);
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
