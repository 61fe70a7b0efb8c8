/*
 * Sets up a maze zone screen: it loads the maze map with a single guard NPC, sends each exit
 * choice to a neighbouring map, and offers a paid teleport that skips the maze.
 */
package unnamed;

import Easygame.yl2.main.MainApp;

/**
 * 迷宫区（伯爵府十三）。
 */
public final class MazeZoneScene extends GameScreen {

    public MazeZoneScene(MainApp game) {
        this.game = game;
    }

    /**
     * The exit index and the stored destination code differ for two exits: choice 3 stores 2, and
     * choice 2 stores 3.
     */
    public final void selectDestination(int which) {
        super.selectDestination(which);
        if (which == 0) {
            destination = 1;
            game.enterMap("伯爵府十", world.parent);
        } else if (which == 1) {
            destination = 0;
            game.enterMap("森林深处", world.parent);
        } else if (which == 3) {
            destination = 2;
            game.enterMap("伯爵府十四", world.parent);
        } else if (which == 2) {
            destination = 3;
            game.enterMap("伯爵府十二", world.parent);
        } else {
            handleOther(which);
        }
    }

    /**
     * 询问是否付费直接传送到伯爵书房入口；拒绝时提示可在商城购买传送石。
     */
    public final void offerTeleportPurchase() {
        super.offerTeleportPurchase();
        // The world stays inactive while the dialog is open. It is reactivated only on refusal,
        // because accepting leaves the scene.
        world.setActive(false);
        int choice = ConfirmDialog.show("进入密宫，交费2破解可直接传送到伯爵书房入口。\r\n是否确定",
                                        "购买直接传送", world.parent, 2);
        if (choice == 1) {
            destination = 0;
            sceneLoader.enterMap("伯爵府五", world.parent);
        } else {
            Messages.show("可以在商城中购买传送石，传送到伯爵书房入口。",
                          500, world.parent);
            world.setActive(true);
        }
    }

    public final void enterMaze() {
        world.loadMap("/map", "maze.map");
        world.zoneName = "伯爵府十三";
        // Clearing the list first means only this zone's guard is listed.
        npcNames.removeAllElements();
        npcNames.addElement("警卫");
        sidebar.enabled = true;
    }
}
