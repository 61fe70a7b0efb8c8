/*
 * Builds the second cave map. run loads the map, fills the random-enemy list by main-story stage
 * and the banditsRoaming flag, and places three delayed bug sprites. onDialogClosed turns exit ids
 * into scene changes and sets selectedSlot first to record which entrance was used.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

public final class CaveMapScene extends MapScene {
    public CaveMapScene(GameEngine host)
    {
        super();

        // onDialogClosed ignores exits while sceneHost is null, so exits work only when a host is
        // given here.
        sceneHost = host;
    }

    /**
     * 进入新场景
     */
    public final void enterScene() {
        super.enterScene();
    }

    /**
     * 加载场景
     */
    public final void run() {
        // 加载地图文件
        mapView.loadMap("/map", "cave2.map");

        // 设置地图标题
        mapView.title = "洞穴2";

        // 设置地区的敌人列表
        enemyNames.removeAllElements();

        // 主线剧情阶段8之后出现随机敌人
        if (gameState.quests.find("主线剧情").value >= 8) {
            // Below stage 8 the list stays empty after the clear above.
            enemyNames.addElement("蘑菇怪");

            // "盗匪" is added only while banditsRoaming is set, and only from main-story stage 8 onward.
            if (banditsRoaming) {
                enemyNames.addElement("盗匪");
            }
        }

        // 放置环境
        mapView.sprites.addElement(new DelayedSprite(bugSprite, 132, 217, 1));

        mapView.sprites.addElement(new DelayedSprite(bugSprite, 222, 118, 2));

        mapView.sprites.addElement(new DelayedSprite(bugSprite, 49, 94, 3));

        storyPanel.enabled = true;
    }

    /**
     * 出口处理
     *
     * @param id 出口编号
     */
    public final void onDialogClosed(int id) {
        // 先交给父类处理
        super.onDialogClosed(id);

        if (sceneHost == null) {
            return;
        }

        // 获取地图入口
        if (id == 0) {
            // Exit 0 records slot 1 before moving to 洞穴1, and exit 2 records slot 0 before moving
            // to 洞穴3; other ids change nothing here.
            selectedSlot = 1;

            sceneHost.changeScene("洞穴1", mapView.screen);
        } else if (id == 2) {
            selectedSlot = 0;

            sceneHost.changeScene("洞穴3", mapView.screen);
        }
    }

}
