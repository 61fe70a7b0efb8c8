package Easygame.yl2.main;

import unnamed.GameEngineCanvas;
import unnamed.GameObjectManager;
import unnamed.LetterboxScreen;
import unnamed.MainInterface;
import unnamed.MapScene;
import unnamed.MapView;
import unnamed.ProgressTask;
import unnamed.SaveGame;
import unnamed.Scene;
import unnamed.ScrollTextScene;
import unnamed.SpeakDialog;
import unnamed.StoryMapScene;
import unnamed.TextListener;

/**
 * The game engine: runs the frame loop, shows the title screen and acts on its entries, and moves
 * the player from place to place.
 */
public class GameEngine extends GameEngineCanvas implements TextListener {
	private static final String HELP = "方向键或2/4/6/8：移动、选择\n确认键或5：确认、对话\n左软键：确认；在地图上对话或打开菜单\n右软键：取消、返回";

	public GameEngine() {
		super(50L, "/config.dat");
	}

	public void init() {
		showCanvas();
		// The emulator serves the game's resources only once the MIDlet has started and shows the
		// canvas; the title loads its art right away.
		while (!isShown()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		showTitle();
	}

	private void showTitle() {
		MainInterface title = new MainInterface();
		title.setListener(this);
		world.add(title);
	}

	/**
	 * Leaves the current map for the named place: the old map and the scenes over it go, and the
	 * place's scene enters its new view, which loads the map and puts the player at spawn point
	 * MapScene.selectedSlot. An unknown place is reported and changes nothing.
	 */
	public void changeScene(String place, GameObjectManager mgr) {
		MapScene scene = newScene(place);
		if (scene == null) {
			System.out.println("unknown place: " + place);
			return;
		}
		removeMapScenes(mgr);
		MapView view = new MapView(scene);
		// The scene uses the view's manager and draws its title before the view is added.
		view.screen = mgr;
		view.title = place;
		view.onEnter();
	}

	/**
	 * Leaves the map for the title screen without waiting, so that exit on the title still ends
	 * the frame loop.
	 */
	public void returnToTitle() {
		removeMapScenes(world);
		showTitle();
	}

	/**
	 * The scene class of each place name; an unknown name gives null.
	 */
	private MapScene newScene(String place) {
		if (place.equals("森林边界")) return new StoryMapScene(this);
		if (place.equals("主城")) return new unnamed.CityQuestScene(this);
		if (place.equals("森林")) return new unnamed.ForestScene(this);
		if (place.equals("民居")) return new unnamed.HouseScene(this);
		if (place.equals("村庄")) return new unnamed.VillageScene(this);
		if (place.equals("工会")) return new unnamed.StoryScene(this);
		if (place.equals("旅店")) return new unnamed.HotelStoryScene(this);
		if (place.equals("森林小道")) return new unnamed.ForestPathScene(this);
		if (place.equals("森林深处")) return new unnamed.ForestStoryScene(this);
		if (place.equals("洞穴1")) return new unnamed.CaveScene(this);
		if (place.equals("洞穴2")) return new unnamed.CaveMapScene(this);
		if (place.equals("洞穴3")) return new unnamed.CaveFloor3Scene(this);
		if (place.equals("地牢")) return new unnamed.DungeonScene(this);
		if (place.equals("伯爵府一")) return new unnamed.MansionFloor1Scene(this);
		if (place.equals("伯爵府二")) return new unnamed.MansionFloor2Scene(this);
		if (place.equals("伯爵府三")) return new unnamed.MansionFloor3Scene(this);
		if (place.equals("伯爵府四")) return new unnamed.MansionFloor4Scene(this);
		if (place.equals("伯爵府五")) return new unnamed.MansionFloor5Scene(this);
		if (place.equals("伯爵府六")) return new unnamed.MansionFloor6Scene(this);
		if (place.equals("伯爵府七")) return new unnamed.MansionFloor7Scene(this);
		if (place.equals("伯爵府八")) return new unnamed.MansionFloor8Scene(this);
		if (place.equals("伯爵府九")) return new unnamed.MazeScreen(this);
		if (place.equals("伯爵府十")) return new unnamed.MansionFloor10Scene(this);
		if (place.equals("伯爵府十一")) return new unnamed.MansionFloor11Scene(this);
		if (place.equals("伯爵府十二")) return new unnamed.MansionFloor12Scene(this);
		if (place.equals("伯爵府十三")) return new unnamed.MazeEntryScene(this);
		if (place.equals("伯爵府十四")) return new unnamed.MansionFloor14Scene(this);
		if (place.equals("伯爵府十五")) return new unnamed.MansionFloor15Scene(this);
		if (place.equals("书房")) return new unnamed.BookHouseStoryScene(this);
		if (place.equals("公主房")) return new unnamed.PrincessRoomScene(this);
		return null;
	}

	private void removeMapScenes(GameObjectManager mgr) {
		mgr.remove(MapView.mapTag);
		mgr.remove(LetterboxScreen.hashKey);
		mgr.remove(SpeakDialog.DIALOG_ID);
		mgr.remove(MainInterface.MAIN_INTERFACE_ID);
	}

	/**
	 * Title entries: 0 new game, 1 continue, 2 help, 3 exit.
	 */
	public void onEventA(int choice, Object source) {
		Scene title = (Scene) source;
		switch (choice) {
		case 0:
			// A new game opens with the flashback: main quest stage 300 in 森林边界, the hero
			// parked off screen.
			SaveGame state = new SaveGame(1, "修兰特");
			ProgressTask mainQuest = new ProgressTask();
			mainQuest.key = "主线剧情";
			mainQuest.value = 300;
			mainQuest.prefix = "";
			state.quests.add(mainQuest);
			MapScene.setGameState(state);
			MapScene.selectedSlot = -1;
			changeScene("森林边界", world);
			break;
		case 1:
			// Continue loads the save as the map menu's 读取 does; with no save the title stays.
			MapScene.loadGame(this, world);
			break;
		case 2:
			title.setInputEnabled(false);
			ScrollTextScene help = new ScrollTextScene("帮助", HELP, true);
			world.add(help);
			help.start();
			world.remove(help.id);
			title.setInputEnabled(true);
			break;
		case 3:
			stop();
			break;
		}
	}

	public void onEventB(int choice, Object source) {
	}
}
