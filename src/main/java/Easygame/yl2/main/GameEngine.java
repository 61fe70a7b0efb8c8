package Easygame.yl2.main;

import unnamed.GameEngineCanvas;
import unnamed.MainInterface;
import unnamed.Scene;
import unnamed.ScrollTextScene;
import unnamed.TextListener;

/**
 * The game engine: runs the frame loop, shows the title screen and acts on its entries.
 */
public class GameEngine extends GameEngineCanvas implements TextListener {
	private static final String HELP = "方向键或2/4/6/8：移动、选择\n确认键或5：确认、对话\n左软键：确认；在地图上对话或打开菜单\n右软键：取消、返回";

	public GameEngine() {
		super(50L, "/config.dat");
	}

	public void init() {
		showCanvas();
		showTitle();
	}

	private void showTitle() {
		MainInterface title = new MainInterface();
		title.setListener(this);
		world.add(title);
	}

	/**
	 * Title entries: 0 new game, 1 continue, 2 help, 3 exit.
	 */
	public void onEventA(int choice, Object source) {
		Scene title = (Scene) source;
		switch (choice) {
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
