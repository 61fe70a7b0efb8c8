package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * 洞穴场景类。
 *
 * <p>洞穴第一层：加载地图、按主线剧情进度设置遇怪表，
 * 并放置3个地图点；出口通往森林和洞穴2。</p>
 *
 * @see MapScene
 */
public final class CaveScene extends MapScene {

  public CaveScene(GameEngine host) {
    this.sceneHost = host;
  }

  public void enterScene() {
    super.enterScene();
  }

  /*
   * 加载地图数据、遇怪表和地图点
   */
  public void run() {
    // The map is loaded here, in run.
    mapView.loadMap("/map", "cave1.map");
    mapView.title = "洞穴1";

    // 清空并重新初始化怪物遭遇表
    enemyNames.removeAllElements();

    // 主线剧情进度达到8后才会遇怪
    if (gameState.quests.find("主线剧情").value >= 8) {
      enemyNames.addElement("蘑菇怪");

      // Bandits are added only while banditsRoaming is set.
      if (banditsRoaming)
        enemyNames.addElement("盗匪");
    }

    // 3个地图点的位置（x,y坐标）
    mapView.sprites.addElement(new DelayedSprite(bugSprite, 89, 70, 1));
    mapView.sprites.addElement(new DelayedSprite(bugSprite, 185, 228, 2));
    mapView.sprites.addElement(new DelayedSprite(bugSprite, 169, 200, 3));

    storyPanel.enabled = true;
  }

  /**
   * 对话框关闭回调。
   *
   * <p>当玩家选择切换地图时调用，
   * 通知地图引擎进行地图跳转。</p>
   *
   * @param choice 用户选择：0=森林, 1=洞穴2
   */
  public void onDialogClosed(int choice) {
    // The parent handler always runs, even when there is no host to change maps.
    super.onDialogClosed(choice);

    if (sceneHost == null)
      return;

    if (choice == 0) {
      //第一个选择：森林
      selectedSlot = 2;
      sceneHost.changeScene("森林", mapView.screen);
    }
    if (choice == 1) {
      //第二个选择：洞穴2
      selectedSlot = 0;
      sceneHost.changeScene("洞穴2", mapView.screen);
    }
  }
}
