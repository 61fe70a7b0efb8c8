/*
 * Entry point: the constructor builds one GameEngine, registers it as the shared canvas instance
 * and as the map scene host, gives it the display and this MIDlet, then starts it. Any exception
 * is only printed. The lifecycle callbacks are empty.
 */
package Easygame.yl2.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MapScene;
import unnamed.GameEngineCanvas;

/**
 * 主 MIDlet，创建并启动游戏引擎
 */
public class YL2MIDlet extends MIDlet {
    private GameEngine game;

    public YL2MIDlet() {
        try {
            game = new GameEngine();
            GameEngineCanvas.setInstance(game);
            Display display = Display.getDisplay(this);
            game.setDisplay(display);
            game.setMidlet(this);
            MapScene.setSceneHost(game);
            game.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
