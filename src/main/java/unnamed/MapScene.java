/*
 * Runs the walking part of the game: it moves the player on the map, picks random battles, pays
 * out battle rewards, handles the pause menu, and saves or loads. The static fields hold the
 * shared SaveGame, the cached player and party walkers, and the host engine, and each instance
 * works on them. setGameState must run before anything reads playerSprite, and loadGame calls it
 * itself whenever it replaces the state. Each overlay (story panel, dialog, menu, battle, popup)
 * is added to mapView.screen, run, and then removed by its id. So the overlay stays registered
 * only while the call that runs it is active.
 */
package unnamed;

import Easygame.yl2.main.DialogUtil;
import Easygame.yl2.main.GameEngine;
import Easygame.yl2.main.StoryPanel;
import java.io.InputStream;
import java.util.Vector;

public class MapScene extends MapListener implements Runnable, TextListener {
	 /**
	  * Set to true after a random battle is won. Nothing in this class sets it back to false.
	  */
	 public boolean battleWon = false;

	/**
	 * Holds the enemies built for the current random battle. buildBattleResultText reads the full
	 * list first. The collect-quest tally then removes the entries it counts.
	 */
	public Vector battleUnits = new Vector();
	// set when the player lost a battle
	public static boolean defeated = false;

	/**
	 * Names that random encounters pick enemies from. When the list is empty, a reached threshold
	 * still resets the counter, but no battle starts.
	 */
	public Vector enemyNames = new Vector();

	// random battle counter
	private int stepCounter = 0;

	/**
	 * updateMovement compares the counter with this value using ==, so the counter must land on it
	 * exactly. Later thresholds are drawn with the bounds 60 and 130 instead of 40 and 100.
	 */
	private int encounterThreshold = RandomUtil.randomInRange(40 , 100);

	// spawn point index on the map; -1 keeps the player off-screen
	public static int selectedSlot = 0;
	/**
	 * Host passed to loadGame by the menu's load branch. This class only reads it.
	 */
	public GameEngine sceneHost;
	public static Sprite dialogSprite = ResourceLoader.loadSprite("/image",
			"dlg.sprite", "DLG.png");

	/**
	 * The sprite the camera follows in updateFollowSprite. enterScene points it at the player,
	 * setTrackedSprite can point it elsewhere, and null stops the following.
	 */
	private Walker trackedSprite;

	/**
	 * The static sprites here are loaded once by the static initializer. The water and bug sprites
	 * use their own sprite files but share the grass image.
	 */
	public static Sprite grassSprite = null;

	public static Sprite flowerSprite = null;

	public static Sprite waterSprite = null;

	public static Sprite bugSprite = null;
	
	public static boolean ribbonGiven   = false;
	
	public static int  bellState =  0;

	public static boolean guildJoined  = false;
	
	/**
	 * One dialog instance, reused by every showNarration call.
	 */
	public SpeakDialog narration = new SpeakDialog();

	public static boolean banditsRoaming = false;

	public static int blacksmithTier = 0;
	public StoryPanel storyPanel;
	public static boolean scissorsBought   =  false;
	// player and party sprites
	protected static Walker playerSprite;
	 
	protected static Walker firstPartySprite;

	protected static Walker secondPartySprite;

	protected static Walker thirdPartySprite;

	protected static Walker fourthPartySprite;

	protected static Walker fifthPartySprite;

	/**
	 * The one game state that every scene shares. loadGame replaces it with a fresh object.
	 */
	public static SaveGame gameState;

	/**
	 * Static host used by the exit choice and by handleDefeat to return to the title.
	 */
	public static GameEngine sceneHostRef;

	static {
		// Assets get loaded once during class initialization
		grassSprite = ResourceLoader.loadSprite("/image", "grass.sprite",
				"grass.png");
		flowerSprite = ResourceLoader.loadSprite("/image", "hua.sprite",
				"hua.png");
		waterSprite = ResourceLoader.loadSprite("/image", "shuibo.sprite",
				"grass.png");
		bugSprite = ResourceLoader.loadSprite("/image", "bug.sprite",
				"grass.png");
	}
	/**
	 * Collects the party walkers now on the map and gives each a path of two steps: first its own
	 * spot, then the player's spot. It plays them together in one blocking sequence and then
	 * removes them from the map list. The effect is that party members gather on the player and
	 * disappear.
	 */
	public final void rebuildPartySprites() {
		// The id is the hash of the same literal passed to remove below. If the literal is changed
		// in one place only, the sequence stays registered.
		ActionSequence movieSeq = new ActionSequence("MoiveControl".hashCode());

		movieSeq.setBlocking(true);

		Vector sprites = new Vector();
		// Matches are copied into a separate Vector first, so the final removal loop does not
		// change mapView.sprites while this loop is walking it.
		for (int i = 0; i < mapView.sprites.size(); i++) {
			if (mapView.sprites.elementAt(i).equals(secondPartySprite)
					|| mapView.sprites.elementAt(i).equals(fourthPartySprite)
					|| mapView.sprites.elementAt(i).equals(firstPartySprite)
					|| mapView.sprites.elementAt(i).equals(thirdPartySprite)
					|| mapView.sprites.elementAt(i).equals(fifthPartySprite)) {
				sprites.addElement(mapView.sprites.elementAt(i));
			}
		}

		for (int i = 0; i < sprites.size(); i++) {
			Walker spriteWalker = (Walker) sprites.elementAt(i);
			// The old path is reset before the two steps are appended, so earlier queued steps do
			// not run first.
			spriteWalker.resetPath();
			PathMover path = spriteWalker.getPath();
			path.add(new MoveStep(spriteWalker.x , spriteWalker.y , 1,
					1, spriteWalker.getDirection(), 10));
			spriteWalker
					.getPath()
					.add(
							new MoveStep(playerSprite.x, playerSprite
									.y , 1 , 1 , spriteWalker.getDirection(),
									50));
			movieSeq.add(spriteWalker);
		}

		// The sequence is added, played and removed at once, so the scene stays registered only
		// while start() runs. Party sprites are dropped from the map list afterwards.
		mapView.screen.add(movieSeq);
		movieSeq.start();
		mapView.screen.remove("MoiveControl".hashCode());

		for (int i = 0; i < sprites.size(); i++) {
			mapView.sprites.removeElement(sprites.elementAt(i));
		}
	}
	 
	/**
	 * Requires partyMembers to have at least five entries, because indexes 0 to 4 are read
	 * directly. It must be called after every replacement of gameState, or the walkers keep
	 * pointing at the old state.
	 */
	public static void setGameState(SaveGame gameState) {
		MapScene.gameState = gameState;
		playerSprite = gameState.mapSprite;
		firstPartySprite = MapScene.gameState.partyMembers[0].mapSprite;
		secondPartySprite = MapScene.gameState.partyMembers[1].mapSprite;
		thirdPartySprite = MapScene.gameState.partyMembers[2].mapSprite;
		fourthPartySprite = MapScene.gameState.partyMembers[3].mapSprite;
		fifthPartySprite = MapScene.gameState.partyMembers[4].mapSprite;
	}

	public static void setSceneHost(GameEngine host) {
		sceneHostRef = host;
	}

	 
	/**
	 * The shared dialog is added, opened and removed by SpeakDialog.DIALOG_ID. The removal works
	 * only if the dialog registers under that id.
	 */
	public final void showNarration(String speaker, String line, Sprite face, int layout) {
		mapView.screen.add(narration);
		narration.open(speaker, line, face, layout);
		mapView.screen.remove(SpeakDialog.DIALOG_ID);
	}

	/**
	 * Input stays off from the start of setup until the map view is on screen, so no key press can
	 * act on a half-placed player.
	 */
	public void enterScene() {
		mapView.setInputEnabled(false);
		
		QuestEntry mainQuest;
		// Looked up by key. Its value decides whether DialogUtil.show is called once before the
		// story panel runs and again after the map is shown.
		mainQuest = gameState.quests.find("主线剧情");
		if (mainQuest.value >= 300) DialogUtil.show(mapView.screen, 0, false);

		storyPanel = new StoryPanel();
		mapView.screen.add(storyPanel);

		new ThreadLauncher(this);
		storyPanel.start();
		mapView.screen.remove(StoryPanel.STORY_PANEL_ID);

		// Records the map title so that a save made here reopens this map through changeScene.
		gameState.placeName = mapView.title;
		// selectedSlot selects a spawn point from the map. loadGame sets it to -1 so the saved
		// coordinates can be applied later.
		if (selectedSlot != -1) {
			playerSprite.setPosition((mapView.getSpawnX(selectedSlot)),
					(mapView.getSpawnY(selectedSlot)));
		} else {
			// Off-screen position when no spawn point is selected
			playerSprite.setPosition(-100, -100);
		}

		// Frame 0 resets the walking animation, so the player enters in a still pose.
		playerSprite.setFrameIndex(0);
		trackedSprite = playerSprite;
		mapView.setPlayer(playerSprite);
		// The player goes into the map's sprite list. Random battles take it out and put it back.
		mapView.sprites.addElement(playerSprite);

		// The map view is registered last, after the player and the tracked sprite are set.
		mapView.screen.add(mapView);

		if (mainQuest.value >= 300) DialogUtil.show(mapView.screen, 0, true);
		mapView.setInputEnabled(true);
	}

	 

	public void run() {

	}
	
	 
	/**
	 * Clears the step count, so a random battle never starts just after a dialog closes.
	 */
	public void onDialogClosed(int result) {
		stepCounter = 0;
		// Resetting the counter restarts the encounter count after any dialog. Scene 100 is the
		// battle scene id used by BattleScene.
		if (mapView.screen.get(100) != null)mapView.screen.remove(100);
	}

	/**
	 * Re-centres the view on the tracked sprite's current coordinates. When no sprite is tracked,
	 * it does nothing.
	 */
	public final void updateFollowSprite() {
		if (trackedSprite != null) {
			mapView.centerOn(trackedSprite, trackedSprite.x ,
					trackedSprite.y);
		}
	}

	public final void setTrackedSprite(Walker sprite) {
		this.trackedSprite = sprite;
	}

	/**
	 * Each path row is {x, y, extra}. An extra value of 0 builds the five-argument MoveStep, and
	 * any other value is passed as the sixth argument. Row 0 faces backDir, middle rows face by
	 * horizontal direction, and the last two rows face frontDir. For four rows: row 0 uses
	 * backDir, row 1 uses the computed direction, and rows 2 and 3 use frontDir. For two rows:
	 * backDir, then frontDir.
	 */
	protected final void drawPath(Walker walker, TextListener listener, int[][] path,
			byte backDir, byte frontDir, int speed) {
		// The listener is set and every kind of old path state is cleared before the new steps are
		// queued, so no leftover steps mix into the new route.
		walker.setListener(listener);
		walker.clearPath();
		walker.resetPath();
		PathMover list = walker.getPath();
		list.clear();
		for (int row = 0; row < path.length; row++) {
			if (row == 0) {
				if (path[row][2] == 0) {
					list.add(new MoveStep(path[row][0] , path[row][1] , speed
							, speed , backDir));
				} else {
					list.add(new MoveStep(path[row][0] , path[row][1] , speed
							, speed , backDir , path[row][2]));
				}

			} else if (row < path.length - 2) {
				// face left or right depending on the next point
				int dir;
				// Direction codes match updateMovement: 2 is left and 3 is right. For example, x
				// 50 followed by x 30 faces 2. An equal x falls to 3.
				if (path[row][0] > path[row + 1][0]) {
					dir = 2;
				} else {
					dir = 3;
				}
				if (path[row][2] == 0) {
					list.add(new MoveStep(path[row][0] , path[row][1] , speed
							, speed , dir));
				} else {
					list.add(new MoveStep(path[row][0] , path[row][1] , speed
							, speed , dir , path[row][2]));
				}

			} else {
				if (path[row][2] == 0) {
					list.add(new MoveStep(path[row][0] , path[row][1] , speed
							, speed , frontDir));
				} else {
					list.add(new MoveStep(path[row][0] , path[row][1] , speed
							, speed , frontDir , path[row][2]));
				}

			}
		}
		// Movement starts only after all rows are queued.
		walker.getPath().start();
	}
		
		
	
    
	/**
	 * Does nothing unless the right soft key is held. Every choice removes the MainMenuScene by
	 * its id. Choices 0 to 2 return with input still off and the page dialog on screen. onEventB
	 * turns input back on only for a sender that matches the screen object stored under the hash
	 * of "basicDialog".
	 */
	public void openMainMenu() {
		if (GameConfig.isKeyHeld(GameConfig.keyRightSoft)) {
			// open game main menu
			mapView.setInputEnabled(false);
			MainMenuScene menu = new MainMenuScene();
			mapView.screen.add(menu);

			// -1 is treated as cancel. Values from 0 to 6 pick a branch, and any other value falls
			// through with input still off.
			int which = menu.showAndGetChoice();
			// The page container is built before the branch is chosen. This scene is set as its
			// listener, and only choices 0 to 2 add pages to it.
			ItemDialog pages = new ItemDialog();
			pages.setListener(this);

			if (which == -1) {
				// cancel
				mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
				mapView.setInputEnabled(true);
				return;
			}

			if (which == 0) {
				// 属性
				AttributePanelScreen status = new AttributePanelScreen(pages, gameState);
				// The inventory gets the global engine instance cast to GameEngine, not sceneHost.
				InventoryPanel bag = new InventoryPanel(pages, gameState, false,(GameEngine)(GameEngine.instance));
				SkillScreen skill = new SkillScreen(pages, gameState);
				TeamPanel settings = new TeamPanel(pages, gameState);
				pages.addItem(status);
				pages.addItem(bag);
				pages.addItem(skill);
				pages.addItem(settings);
				mapView.screen.add(pages);
				mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
				return;
			} else if (which == 1) {
				// 图鉴
				TaskLogPanel helpPage = new TaskLogPanel(pages, gameState);
				pages.addItem(helpPage);
				mapView.screen.add(pages);
				mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
				return;
			} else if (which == 2) {
				// 装备
				 
				pages.addItem(new EquipPage(pages, gameState));
				mapView.screen.add(pages);
				mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
				return;
			} else if (which == 3) {
				// 存档
				mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
				int ret = -1;
				// achievementFlags works as the count of free saves used. At 3, a 0 answer ends
				// the save. Below 3, the prompt shows the count (for example, 1 used), and an
				// answer of 1 sets the value to 4. At 4 or more, neither prompt appears again.
				// Apart from a 0 answer at 3, the save confirmation follows.
				if (gameState.achievementFlags == 3) {
					// outer confirm for purchase
					ret = ConfirmScreen
							.confirmSmsCharge(
									"免费存档次数已用完，花费2元开通永久存档，是否确定？",
									"购买永久存档",mapView.screen, 2);
					if (ret == 0) {
						mapView.setInputEnabled(true);
						return;
					}

				} else if (gameState.achievementFlags < 3) {
					// outer confirm for purchase
					ret = ConfirmScreen
							.confirmSmsCharge(
									"免费存档次数3次，当前已经使用"
											+ gameState.achievementFlags
											+ "次，花费2元开通永久存档，是否确定？",
									"购买永久存档",mapView.screen, 2);
					if (ret == 1) {
						gameState.achievementFlags = 4; // no more save prompts
					}
				}

				ConfirmScreen dg = new ConfirmScreen();
				mapView.screen.add(dg);
				// 0 means the player declined. Any other value goes on to save.
				int nModel = dg.layout("是否确定保存进度？");
				mapView.screen.remove(ConfirmScreen.tipId);
				if (nModel == 0) {
					mapView.setInputEnabled(true);
					return;
				} else {
					// perform saving
					RecordStoreManager sFile = new RecordStoreManager("main");
					ByteWriter sh = new ByteWriter();
					String result = "保存成功";
					// The position is stored in savedX and savedY; saveCheckpoint uses the
					// same two fields.
					try {
						// capture current position into gameState before save
						gameState.savedX = gameState.mapSprite.x;
						gameState.savedY = gameState.mapSprite.y;
						gameState.placeName = mapView.title;
						gameState.save(sh);
						// The writer is flushed before toByteArray, so buffered bytes are included
						// in the record.
						sh.flush();
						if (sFile.getRecordCount() < 1) {
							sFile.addRecord(sh.toByteArray());
						} else {
							sFile.setRecord(1, sh.toByteArray());
						}
						sh.close();
						sFile.close();
						mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
					} catch (Exception e) {
						e.printStackTrace();
						result = "保存失败";
					}

					GameTipPopup dlgBox = new GameTipPopup();
				 
					mapView.screen.add(dlgBox);
					dlgBox.setText(result);
					mapView.screen.remove(GameTipPopup.tipId);
					mapView.setInputEnabled(true);
					mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
					return;
				}

			} else if (which == 4) {
				// 读取
				mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
				int model = 0;
				ConfirmScreen dg = new ConfirmScreen();
				mapView.screen.add(dg);
				model = dg.layout("是否确定读取进度？");
				mapView.screen.remove(ConfirmScreen.tipId);
				if (model == 0) {
					mapView.setInputEnabled(true);
					return;
				} else {
					// perform load
					loadGame(sceneHost, mapView.screen);
					mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
					mapView.setInputEnabled(true);
					return;
				}
			} else if (which == 5) {
				// 道具商城
				mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
				// The shop runs as a blocking panel removed by BASIC_DIALOG_ID. Afterwards the
				// three blacksmith quests are checked again, so items bought here show up in their
				// suffix text.
				StatusPanel board = new StatusPanel();
				board.addItem(new ShopDialog(board, gameState, 4));
				mapView.screen.add(board);
				board.start();
				mapView.screen.remove(StatusPanel.BASIC_DIALOG_ID);
				// Starts at 1, as every quest loop in this class does, so the entry at index 0 is
				// never checked here.
				for (int i = 1; i < gameState.quests.size(); i++) {
					QuestEntry q = gameState.quests.getQuest(i);
					if (q.key.equals("铁匠的希望") || q.key.equals("铁匠的希望_1")
							|| q.key.equals("铁匠的希望_2")) {
						if (q.isMet(gameState)) {
							// For the _2 quest, this suffix is overwritten at once by the text set
							// below.
							gameState.quests.getQuest(i).suffix = "\n任务已经完成\n去工会交任务吧";
							if (q.key.equals("铁匠的希望_2")) {
								gameState.quests.getQuest(i).suffix = "\n东西已经集齐\n如果找过铁匠\n就可以去工会交任务了";
							}
						}
					}
				}
				mapView.setInputEnabled(true);
				return;
			} else if (which == 6) {
				// 退出
				mapView.screen.remove(MainMenuScene.MAIN_MENU_ID);
				mapView.setInputEnabled(true);
				sceneHostRef.returnToTitle();
				
				return;
			}

		}
	}

	/**
	 * Loads the save (record 1 of store "main") into a fresh game state, enters the saved place
	 * through host on mgr and puts the player where the save was made. The menu's 读取 and the
	 * title's continue both load through here. Returns false, changing nothing, when there is no
	 * save.
	 */
	public static boolean loadGame(GameEngine host, GameObjectManager mgr) {
		RecordStoreManager sfile = new RecordStoreManager("main");
		if (sfile.getRecordCount() < 1) {
			return false;
		}
		int record = 1;
		gameState = null;
		// The fresh state is created with the value 1 and the hero's name before load() fills in
		// the rest.
		gameState = new SaveGame(1, "修兰特");
		// A fresh SaveGame replaces the state. setGameState must follow so the cached player and
		// party walkers point at the new object before load() fills it.
		setGameState(gameState);
		// Slot -1 makes the next enterScene park the player off-screen. The saved coordinates are
		// applied after changeScene instead.
		selectedSlot = -1;
		InputStream in = sfile.loadRecord(record);
		ByteDataInputStream sd = new ByteDataInputStream(in);
		// If anything inside the try fails, the trace is printed and the method still returns
		// true. By then gameState has already been replaced by the fresh object.
		try {
			gameState.load(sd);
			sd.close();
			in.close();
			sfile.close();

			// The scene change runs with selectedSlot at -1, so the coordinates set next decide
			// where the hero appears.
			host.changeScene(gameState.placeName, mgr);

			// Place the hero at the recorded coordinates on the new map.
			playerSprite.setPosition(gameState.savedX, gameState.savedY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Checks the keys in a fixed order: left, right, up, down, each together with its keypad twin.
	 * Only the first held key moves the player, by 6 pixels. The counter goes up on every call,
	 * even when no key is held. For example, with a threshold of 55, the 55th call starts an
	 * encounter.
	 */
	public void updateMovement(){
		 if (GameConfig.isKeyHeld(GameConfig.keyLeft)||GameConfig.isKeyHeld(GameConfig.key4)) {
	            playerSprite.setDirection(2);
	            playerSprite.nextFrame();
	            mapView.moveSprite(playerSprite, -6, 0);
	        } else if (GameConfig.isKeyHeld(GameConfig.keyRight)
	                || GameConfig.isKeyHeld(GameConfig.key6)) {
	            playerSprite.setDirection(3);
	            playerSprite.nextFrame();
	            mapView.moveSprite(playerSprite, 6, 0);
	        } else if (GameConfig.isKeyHeld(GameConfig.keyUp)
	                || GameConfig.isKeyHeld(GameConfig.key2)) {
	            playerSprite.setDirection(0);
	            playerSprite.nextFrame();
	            mapView.moveSprite(playerSprite, 0, -6);
	        } else if (GameConfig.isKeyHeld(GameConfig.keyDown)
	                || GameConfig.isKeyHeld(GameConfig.key8)) {
	            playerSprite.setDirection(1);
	            playerSprite.nextFrame();
	            mapView.moveSprite(playerSprite, 0, 6);
	        }
	       stepCounter++;
	        
	        // random encounter once the step counter reaches the threshold
	        if (stepCounter == encounterThreshold) {
	        	// The counter and a new threshold are reset before the battle, so the next
	        	// encounter count starts fresh whatever the outcome.
	        	stepCounter = 0;
	        	encounterThreshold = RandomUtil.randomInRange(60 , 130);
	        	if (this.enemyNames.size() != 0){
	        		// generate a battle with random enemies, run it, then resume map
	        		battleUnits= new Vector();
	        		Vector fighters = new Vector();
	        		mapView.setInputEnabled(false);
	        		// The player is taken off the map during the battle and added back below, on
	        		// both win and loss.
	        		mapView.sprites.removeElement(playerSprite);
		        	BattleScene.canEscape = true;
	        		// Id 100 matches the remove(100) after the battle and the check in
	        		// onDialogClosed. Escape is allowed in random battles.
	        		BattleScene battle = new BattleScene(100 ,gameState);

					// build random enemy units from the enemy name list
					int count = RandomUtil.randomInRange(1 , 5);
			        int[] battlePos = {2 , 1 , 3 , 0};
					battleUnits.removeAllElements();
					for (int i = 0 ; i < count; i++ ){
						int idx = RandomUtil.randomInRange(0 , enemyNames.size());
						String enemyName = enemyNames.elementAt(idx) +"";
						EnemyUnit enemy = new EnemyUnit(32  , enemyName , gameState);
						battleUnits.addElement(enemy);
						battle.enemyUnits[battlePos[i]].setFighter(enemy);
					}
					
					// player and active party members join the battle
					battle.playerUnits[battlePos[0]].setFighter(gameState);
					 fighters.addElement(gameState);
					// Only party members whose partyStatus is 3 join. fighters keeps the player at
					// index 0, and buildBattleResultText relies on that by starting its party loop
					// at 1.
					int number = 0 ;
					for (int i = 0; i < gameState.partyMembers.length; i++ ){
						if (gameState.partyMembers[i].partyStatus == 3){
							number += 1;
							battle.playerUnits[battlePos[number]].setFighter(gameState.partyMembers[i]);
							fighters.addElement(gameState.partyMembers[i]);
						}
					}
					 mapView.screen.add(battle);
	        		// 0 counts as a win and 1 as a loss. Any other value skips both branches and
	        		// just returns to the map.
	        		IntHolder outcome = battle.runBattle();

	        		mapView.screen.remove(100);
	        		
	        		if (outcome.value == 0){
	        			// Rewards are computed before the collect-quest loop removes entries from
	        			// battleUnits, so every enemy defeated in the battle pays out.
	        			String txt = buildBattleResultText(battleUnits , fighters);
						GameTipPopup dlg = new GameTipPopup();
	        		    // Shows the result popup with a duration of 200.
	        		    dlg.duration = 200;
	        		 	mapView.screen.add(dlg);
	        		    dlg.setText(txt);
	        		    mapView.screen.remove(GameTipPopup.tipId);
	        		    battleWon = true;
	        			// The delivery-quest pass runs only if at least one of these three quests
	        			// exists.
	        			if (gameState.quests.find("助人为乐") != null || gameState.quests.find("找回牲畜") != null
	        					|| gameState.quests.find("运送货物") != null ){
	        				// Delivery quests (typeId 1, value 1) gain one count per won battle,
	        				// capped at target. Once met, the quest moves to value 2 and the party
	        				// member at rewardId gets partyStatus 2. That value is not 3, so this
	        				// member no longer joins battles.
	        				for (int questIndex = 1; questIndex < gameState.quests.size();questIndex++){
	        					// The count rises by one and is capped at target. Count 4 with
	        					// target 5 becomes 5. Count 5 stays 5.
	        					if (gameState.quests.getQuest(questIndex).typeId == 1
	        							&&gameState.quests.getQuest(questIndex).value == 1){
	        						((ProgressTask)(gameState.quests.getQuest(questIndex))).count = 
	        								((ProgressTask)(gameState.quests.getQuest(questIndex))).count + 1 >= 
	        								((ProgressTask)(gameState.quests.getQuest(questIndex))).target ? 
	        										((ProgressTask)(gameState.quests.getQuest(questIndex))).target : 
	        											((ProgressTask)(gameState.quests.getQuest(questIndex))).count + 1;
	        						if (((ProgressTask)(gameState.quests.getQuest(questIndex))).isMet(gameState)){
	        							((ProgressTask)(gameState.quests.getQuest(questIndex))).value = 2;
	        							gameState.partyMembers[((ProgressTask)(gameState.quests.getQuest(questIndex))).rewardId].partyStatus = 2;
	        							((ProgressTask)(gameState.quests.getQuest(questIndex))).suffix = 
	        									new StringBuffer().append("\n").append("派遣任务已经完成").append("\n").append("可以回工会交任务了").toString();
	        							GameTipPopup dlgBox = new GameTipPopup();
	        		    				mapView.screen.add(dlgBox);
	        		    				dlgBox.setText(new StringBuffer().append("派遣任务完成\n").append(gameState.partyMembers[((ProgressTask)(gameState.quests.getQuest(questIndex))).rewardId].name).append("已经归队").toString());
	        		    				mapView.screen.remove(GameTipPopup.tipId);
	        		    				 
	        						}
	        					}
	        				}
	        			}
	        			// Collect quests are those with typeId 2 and value 1, except the drunkard
	        			// quest. updateQuestStates sets that quest's suffix by its own check.
	        			for (int questIndex = 1; questIndex < gameState.quests.size();questIndex++){
							QuestEntry quest;
							if ((gameState.quests.getQuest(questIndex).typeId == 2)
									&&gameState.quests.getQuest(questIndex).value == 1
									&& (!(gameState.quests.getQuest(questIndex).key.equals("酒鬼的要求")))){
								CollectQuest collectQuest = (CollectQuest)(gameState.quests.getQuest(questIndex));
								for (int slot = 0; slot < collectQuest.itemNames.length; slot++){
									String itemName = collectQuest.itemNames[slot];
									// Each matched enemy is removed once it is counted, so a
									// single kill counts toward one item slot only. Kills beyond
									// required[slot] are left in the list for later slots or quests.
									for (int unitIndex = battleUnits.size() - 1; unitIndex >= 0 ; unitIndex-- ){
										if (itemName.equals(((EnemyUnit)(battleUnits.elementAt(unitIndex))).name)){
											// A slot stops taking kills once collected reaches
											// required. For example, with collected 2 and required
											// 3, one more matching kill is counted and removed.
											if (collectQuest.collected[slot] + 1 <= collectQuest.required[slot]){
												collectQuest.collected[slot] = collectQuest.collected[slot] + 1;  
												battleUnits.removeElementAt(unitIndex);
											}
										}
									}
								}
								// A finished collect quest moves to value 2 and gets the hint text
								// about returning to the guild.
								if (collectQuest.isMet(gameState)){
									quest = gameState.quests.getQuest(questIndex);
									quest.value = 2;
									quest.suffix = new StringBuffer().append("\n").append("小提示：任务已经完成").append("\n").
							    			append("回工会交任务去吧").toString();
								}
							}
	        			}
	        		}
	        		else if (outcome.value == 1){
	        			// After a defeat, control still falls through to the lines below, which
	        			// put the player back and turn input on.
	        			handleDefeat();
	        		}
	        		 
	        			mapView.sprites.addElement(playerSprite);
	        			playerSprite.setFrameIndex(0);
	        		 
	        		mapView.setInputEnabled(true);
	        	}
	        }
	}
	      
		// calculate and show battle result with unit count -> gold / exp mapping
		private static String buildBattleResultText(Vector enemies,Vector fighters) {
	        // Adds up experience and gold for every enemy and scales both totals. It adds the gold
	        // to gameState, capped, and gives the full experience total to each living fighter
	        // below level 30. It then appends level-up lines. Calling it applies the rewards, not
	        // only the text.
	        int totalExp = 0;
	        int gold = 0;
	        EnemyUnit unit = null;
	        String result = "战斗胜利";
			for (int i = 0; i < enemies.size(); i++) {
				unit = (EnemyUnit) enemies.elementAt(i);
	            if (unit != null) {
	                if (unit.jobClass == 64){
	                   // A jobClass 64 unit gets a fixed reward only for the names listed. For the
	                   // scorpion name, chapter 1 and chapter 2 pay differently, and any other
	                   // chapter pays nothing.
	                   if (unit.name.equals("山贼头目")){
	                	   gold += 300;
	                	   totalExp += 600;
	                   }else if (unit.name.equals("双蝎") && Character.chapter == 1){
	                	   gold += 600;
	                	   totalExp += 800;
	                   }else if (unit.name.equals("警卫队队长")){
	                	   gold += 900;
	                	   totalExp += 1200;
	                   }else if (unit.name.equals("双蝎") && Character.chapter == 2 ){
	                	   gold += 1200;
	                	   totalExp += 1000;
	                   }
	               } else {
	            	   // Normal enemies give experience by level band, from 20 to 120. Levels
	            	   // outside 1..32 give nothing. Units with jobClass 64 instead give fixed
	            	   // amounts chosen by name and, for one name, by Character.chapter.
	            	   if (unit.level >=1 && unit.level <= 5) {
	    	                totalExp += 20;
	    	            } else if (unit.level >= 6 && unit.level <= 10) {
	    	                totalExp += 40;
	    	            } else if (unit.level >= 11 && unit.level <= 15) {
	    	                totalExp += 60;
	    	            } else if (unit.level >= 16 && unit.level <= 20) {
	    	                totalExp += 80;
	    	            } else if (unit.level >= 21 && unit.level <= 25) {
	    	                totalExp += 100;
	    	            } else if (unit.level >= 26 && unit.level <= 32) {
	    	                totalExp += 120;
	    	            }
	            	   // Gold uses the same level bands as experience but is added only when this
	            	   // roll is 7 or lower. So gold can be 0 even when experience is not.
	            	   int rand = RandomUtil.randomInRange(1 , 11);
	            	   if (rand <= 7){
	            		   if (unit.level >= 1 && unit.level <= 5) {
			                   gold += 10;
			               } else if (unit.level >= 6 && unit.level <= 10) {
			                   gold += 20;
			               } else if (unit.level >= 11 && unit.level <= 15) {
			                   gold += 40;
			               } else if (unit.level >= 16 && unit.level <= 20) {
			                   gold += 80;
			               } else if (unit.level >= 21 && unit.level <= 25) {
			                   gold += 100;
			               } else if (unit.level >= 26 && unit.level <= 32) {
			                   gold +=120;
			               }
	            	   }
	               }
	            }
	           }
	        
	        // Rewards are scaled by the player's counters. For example, two level-3 enemies whose
	        // gold rolls both succeed give exp 40 and gold 20. With stepCount 1 and achievementCount 0,
	        // that becomes exp 80 and gold 20.
	        totalExp = totalExp * (gameState.stepCount + 1);
	        gold = gold * (gameState.achievementCount + 1);
	        // When no gold was earned, the gold line is left out of the text.
	        if (gold == 0){
	        	result = new StringBuffer().append(result).append("\n").append("各获经验值：").append(totalExp).toString();   
	        }else {
	        	 result = new StringBuffer().append(result).append("\n").append("获得金币：").append(gold).append("\n").append("各获经验值：").append(totalExp).toString(); 
	        }
	        // Gold is capped at 999999. For example, 999900 plus 200 gives 999999.
	        gameState.gold = gameState.gold + gold >= 999999 ? 999999 : gameState.gold + gold;
	        // apply exp to player (修兰特)
	        if (gameState.getHp() > 0) {
	            // The player's experience is added only while he is alive and the
	            // level is below 30. A level-up line, plus any skill text, is appended when
	            // checkLevelUps() returns nonzero.
	            if ((gameState.level < 30)) {
		            gameState.exp += totalExp;
	            }
	            // The level before the check is kept so describeNextSkill can tell which skills
	            // the new level reached.
	            int prev = gameState.level;
	            int levelUps = gameState.checkLevelUps();
	            if (levelUps != 0) {
		            result = new StringBuffer().append(result).append("\n").append("修兰特提升等级为：").append(gameState.level).toString();
		            String skText = Character.describeNextSkill(gameState, prev);
		            // An empty string means no skill text, so no line is appended.
		            if (!skText.equals("")) {
			            result = new StringBuffer().append(result).append("\n").append(gameState.name).append(skText).toString();
		            }
	            }
	        }
	        // apply exp to the other party members that joined the battle
	        PlayerCharacter member;
	        // Each living participant gets the full totalExp, not a share of it.
	        for (int i = 1; i < fighters.size(); i++) {
	        	member = (PlayerCharacter) fighters.elementAt(i);
	            if (member != null && member.getHp() > 0) {
	                // award same exp amount to each participant
	            	if (member.level < 30) {
		            	member.exp += totalExp;
	            	}
	                int prev = member.level;
	                int levelUps = member.checkLevelUps();
	                if (levelUps != 0) {
		                result = new StringBuffer().append(result).append("\n").append(member.name).append("提升等级为：").append(member.level).toString();
		                String nextSkill = Character.describeNextSkill(member, prev);
		                if (!nextSkill.equals("")) {
			                result = new StringBuffer().append(result).append("\n").append(member.name).append(nextSkill).toString();
		                }
	            	}
	            }
	        }

	        return result;
		}
	

	 
	/**
	 * Plays the game-over scene to its end and sets the static defeated flag. It removes the map
	 * view by MapView.mapTag and returns to the title.
	 */
	public final void handleDefeat() {
		// transition to defeat scene
		GameOverScene defeat = new GameOverScene();
		mapView.screen.add(defeat);
		defeat.start();
		mapView.screen.remove(defeat.id);
		defeated = true;
		mapView.screen.remove(MapView.mapTag);
		sceneHostRef.returnToTitle();
		 
	}
	/**
	 * Records the player's position in the state only. The data reaches storage only through the
	 * menu's save branch.
	 */
	public final void saveCheckpoint() {
        
        playerSprite.setFrameIndex(0);
        gameState.savedX  = playerSprite.x;
	    gameState.savedY = playerSprite.y;
        
        
	}
	public void onEventA(int ev, Object sender) {
	}

	/**
	 * Handles only the dialog stored under the hash of "basicDialog": it removes that dialog and
	 * turns input back on. Events from any other sender are ignored.
	 */
	public void onEventB(int ev, Object sender) {
		if (sender.equals(mapView.screen.get("basicDialog".hashCode()))){
			mapView.screen.remove("basicDialog".hashCode());
			mapView.setInputEnabled(true);
			return;
		}
	}

	// turn the player and the touched sprite towards each other
	public void faceEachOther(SpriteBase target) {
		// target must be a Sprite. The axis with the larger gap decides which way each faces. For
		// example, player at (10,50) and target at (40,55) give a gap of 30 against 5, so the
		// target faces 2 and the player faces 3. When the gaps are equal, the vertical branch is
		// used. Input is left off afterwards.
		Sprite sprite = (Sprite) target;
		if (Math.abs(playerSprite.x - sprite.x) > Math.abs(playerSprite.y - sprite.y)) {
			if (playerSprite.x < sprite.x) {
				sprite.setDirection(2);
				playerSprite.setDirection(3);
			} else {
				sprite.setDirection(3);
				playerSprite.setDirection(2);
			}
		} else {
			if (playerSprite.y < sprite.y) {
				sprite.setDirection(0);
				playerSprite.setDirection(1);
			} else {
				sprite.setDirection(1);
				playerSprite.setDirection(0);
			}
		}
		playerSprite.setFrameIndex(0);
		sprite.setFrameIndex(0);
		mapView.setInputEnabled(false);
	}
	/**
	 * Runs a battle against the given enemies with escape turned off. It returns the reward text
	 * on a win and "" otherwise. The list must hold at most four enemies. This method empties the
	 * map's sprite list and leaves input off, so the caller must restore both.
	 */
	public final String runBattle(Vector enemyUnits) {
        mapView.setInputEnabled(false);
        mapView.sprites.removeAllElements();

        Vector fighters = new Vector();
        BattleScene.canEscape = false;

		// create a BattleScene with the battle scene id
        BattleScene battle = new BattleScene(100 , gameState);
		
		// place enemy units in positions
        int[] battlePos = {2 , 1 , 3 , 0};
        for (int i = 0; i < enemyUnits.size(); i++) {
			EnemyUnit enemy = (EnemyUnit) enemyUnits.elementAt(i);
			
            battle.enemyUnits[battlePos[i]].setFighter(enemy);
		}
		
		// player and active party members join the battle
        battle.playerUnits[battlePos[0]].setFighter(gameState);
        fighters.addElement(gameState);
        int number = 0 ;
        for (int i = 0; i < gameState.partyMembers.length; i++ ){
            if (gameState.partyMembers[i].partyStatus == 3){
                    number += 1;
                     battle.playerUnits[battlePos[number]].setFighter(gameState.partyMembers[i]);
                     fighters.addElement(gameState.partyMembers[i]);
            }
        }
		
		// show battle scene overlay
		mapView.screen.add(battle);
		
		// Run the battle
        IntHolder outcome = battle.runBattle();

        mapView.screen.remove(100);
	 
        // return based on outcome
        String data = "";
		// A loss or any other outcome returns an empty string without applying rewards.
		if (outcome.value == 0) {
			// build result text and apply rewards for the defeated enemies
            data = buildBattleResultText(enemyUnits , fighters);
		}
		return data;
	}

	
	
	/**
	 * Moves the player 6 pixels with setPosition, not mapView.moveSprite. Model 0 is down, 1 up, 2
	 * right and 3 left, which is not the same mapping as the direction codes in updateMovement.
	 * Any other model does nothing.
	 */
	public static void movePlayer(int model){
		if (model == 0){
        playerSprite.setPosition(playerSprite.x, playerSprite.y
                + 6);
        playerSprite.setFrameIndex(0);
        
		}else if (model == 1){
        playerSprite.setPosition(playerSprite.x , playerSprite.y
                - 6);
        playerSprite.setFrameIndex(0);
		}else if (model == 2){
        playerSprite.setPosition(playerSprite.x + 6  , playerSprite.y
               );
        playerSprite.setFrameIndex(0);
		}else if (model == 3){
        playerSprite.setPosition(playerSprite.x -6, playerSprite.y
                );
        playerSprite.setFrameIndex(0);
		}
	}
	
   
	/**
	 * For each of the seven named quests that exists, sets its suffix to "" or to the completion
	 * text, depending on isMet. This replaces any suffix set earlier by the shop or by battles.
	 * Quests that are absent are left alone.
	 */
	public static void updateQuestStates() {
		 if (gameState.quests.find("酒鬼的要求") != null) {
		 		if (!gameState.quests.find("酒鬼的要求")
		 				.isMet(gameState)) {
		 			gameState.quests.find("酒鬼的要求").suffix = "";

		 		} else {
		 			gameState.quests.find("酒鬼的要求").suffix = "\n任务完成";

		 		}
		 	}
		if (gameState.quests.find("美味调味品_1") != null) {
			if (!gameState.quests.find("美味调味品_1")
					.isMet(gameState)) {
				gameState.quests.find("美味调味品_1").suffix = "";

			} else {
				 
				gameState.quests.find("美味调味品_1").suffix = "\n任务完成";
			 
			}
		}
		if (gameState.quests.find("美味调味品_2") != null) {
			if (!gameState.quests.find("美味调味品_2")
					.isMet(gameState)) {
				gameState.quests.find("美味调味品_2").suffix = "";

			} else {
			 
				gameState.quests.find("美味调味品_2").suffix = "\n任务完成";
			}
		}
		if (gameState.quests.find("铁匠的希望") != null) {
			if (!gameState.quests.find("铁匠的希望")
					.isMet(gameState)) {
				gameState.quests.find("铁匠的希望").suffix = "";

			} else {
				gameState.quests.find("铁匠的希望").suffix = "\n任务完成";
			}
		}
		if (gameState.quests.find("铁匠的希望_1") != null) {
			if (!gameState.quests.find("铁匠的希望_1")
					.isMet(gameState)) {
				gameState.quests.find("铁匠的希望_1").suffix = "";

			} else {
			 
				gameState.quests.find("铁匠的希望_1").suffix = "\n任务完成";
			 
			}
		}
		if (gameState.quests.find("铁匠的希望_2") != null) {
			if (!gameState.quests.find("铁匠的希望_2")
					.isMet(gameState)) {
				gameState.quests.find("铁匠的希望_2").suffix = "";

			} else {
				 
				gameState.quests.find("铁匠的希望_2").suffix = "\n任务完成";
				 
			}
		}
		if (gameState.quests.find("店家的请求") != null) {
			if (!gameState.quests.find("店家的请求")
					.isMet(gameState)) {
				gameState.quests.find("店家的请求").suffix = "";
			} else {
				 
				gameState.quests.find("店家的请求").suffix = "\n任务完成";
				 
			}
		}
	}
}
