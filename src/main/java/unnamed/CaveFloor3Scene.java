/*
 * Runs cave floor 3. run loads the map, fills the roaming enemy list and places four delayed bug
 * sprites; at main quest stage 32 it also builds the villager, captain and two guard walkers. At
 * that same stage, enterScene plays a scripted walk and a battle against one enemy unit. On
 * victory it continues with the guards' arrival and arrest, then sets the stage to 34 and switches
 * to the dungeon scene. Player input stays off for the whole cutscene, and closing the dialog with
 * choice 0 leads back to cave 2.
 */
package unnamed;

import java.util.Vector;

import Easygame.yl2.main.GameEngine;

/**
 * Cave floor 3; at main quest stage 32 plays the fight with the twin scorpions and the guards' arrest.
 */
public final class CaveFloor3Scene extends MapScene implements Runnable {

    /**
     * All four walkers are assigned only in run at main quest stage 32, the same check
     * enterScene uses before touching them.
     */
    private Walker captainSprite;
    private Walker villagerSprite;
    private Walker guardSprite1;
    private Walker guardSprite2;

    public CaveFloor3Scene(GameEngine host) {
        this.sceneHost = host;
    }

    public final void enterScene() {
        super.enterScene();
        // The quest lookup runs twice, and the null check stops the value read from failing when
        // no main quest entry exists.
        if (this.gameState.quests.find("主线剧情") != null && this.gameState.quests.find("主线剧情").value == 32) {
            this.mapView.setInputEnabled(false);
            // The villager is placed before the player's path is built, because the last waypoint
            // reads the villager's y so that the player stops on the same row.
            this.villagerSprite.setPosition(254, 170);
            this.villagerSprite.setDirection(3);
            this.mapView.sprites.addElement(this.villagerSprite);
            ActionSequence sequence;
            (sequence = new ActionSequence("move".hashCode())).setBlocking(true);
            // The path is rebuilt from scratch. It starts at the player's own position, passes
            // (153, 146) and stops at x 223, which is 31 px left of the villager at x 254.
            this.playerSprite.resetPath();
            this.playerSprite.getPath().add(new MoveStep(this.playerSprite.x, this.playerSprite.y, 1, 1, 3, 0));
            this.playerSprite.getPath().add(new MoveStep(153, 146, 1, 1, 3, 0));
            this.playerSprite.getPath().add(new MoveStep(223, this.villagerSprite.y, 1, 1, 3, 0));
            sequence.add(this.playerSprite);
            this.mapView.screen.add(sequence);
            // The sequence is added, started and then removed under the id it was created with, so
            // it stays on the screen only for this walk. The second sequence below reuses that id
            // and is removed the same way.
            sequence.start();
            this.mapView.screen.remove("move".hashCode());
            this.villagerSprite.setDirection(2);
            showNarration("修兰特", "双蝎？！", this.playerSprite, 1);
            showNarration("双蝎", "原来是你，上次就坏了我的好事，这次我要你们的命。", this.villagerSprite, 1);
            Vector enemies = new Vector();
            Character.chapter = 1;
            enemies.addElement(new EnemyUnit(64, "双蝎", this.gameState));
            String result;
            // The text runBattle returns picks the branch. The victory path shows it in a tip
            // popup with duration 200, and the other path calls handleDefeat.
            if ((result = runBattle(enemies)) != "") {
                GameTipPopup tip;
                (tip = new GameTipPopup()).duration = 200;
                this.mapView.screen.add(tip);
                tip.setText(result);
                this.mapView.screen.remove(GameTipPopup.tipId);
                this.mapView.sprites.addElement(this.playerSprite);
                this.mapView.sprites.addElement(this.villagerSprite);
                showNarration("修兰特", "哼！看你还有什么能耐。", this.playerSprite, 1);
                showNarration("警卫队长", "住手，你们是什么人？！", this.captainSprite, 1);
                this.playerSprite.setDirection(2);
                this.villagerSprite.setDirection(2);
                this.captainSprite.setDirection(3);
                this.guardSprite1.setDirection(3);
                this.guardSprite2.setDirection(3);
                // The captain and guards appear at the left of the map, at x 61 and x 35. Both
                // guards pass through the same point (174, 141) before splitting to (165, 158) and
                // (171, 202), while the captain stops at (194, 171).
                this.captainSprite.setPosition(61, 145);
                this.guardSprite1.setPosition(35, 132);
                this.guardSprite2.setPosition(35, 156);
                this.mapView.sprites.addElement(this.captainSprite);
                this.mapView.sprites.addElement(this.guardSprite1);
                this.mapView.sprites.addElement(this.guardSprite2);
                ActionSequence sequence2;
                (sequence2 = new ActionSequence("move".hashCode())).setBlocking(true);
                this.captainSprite.resetPath();
                this.captainSprite.setFrame((byte) 3, 3);
                this.captainSprite.setFrame((byte) 1, 1);
                this.captainSprite.getPath().add(new MoveStep(this.captainSprite.x, this.captainSprite.y, 1, 1, 3, 0));
                this.captainSprite.getPath().add(new MoveStep(184, 141, 1, 1, 3, 0));
                this.captainSprite.getPath().add(new MoveStep(194, 171, 1, 1, 3, 0));
                this.guardSprite1.resetPath();
                this.guardSprite1.setFrame((byte) 3, 3);
                this.guardSprite1.setFrame((byte) 1, 1);
                this.guardSprite1.getPath().add(new MoveStep(this.guardSprite1.x, this.guardSprite1.y, 1, 1, 3, 0));
                this.guardSprite1.getPath().add(new MoveStep(174, 141, 1, 1, 3, 0));
                this.guardSprite1.getPath().add(new MoveStep(165, 158, 1, 1, 3, 0));
                this.guardSprite2.resetPath();
                this.guardSprite2.setFrame((byte) 3, 3);
                this.guardSprite2.setFrame((byte) 1, 1);
                this.guardSprite2.getPath().add(new MoveStep(this.guardSprite2.x, this.guardSprite2.y, 1, 1, 3, 0));
                this.guardSprite2.getPath().add(new MoveStep(174, 141, 1, 1, 3, 0));
                this.guardSprite2.getPath().add(new MoveStep(171, 202, 1, 1, 3, 0));
                sequence2.add(this.captainSprite);
                sequence2.add(this.guardSprite1);
                sequence2.add(this.guardSprite2);
                this.mapView.screen.add(sequence2);
                sequence2.start();
                // The narration dialog is put on the screen once and reused for all five lines. It
                // is taken off again after the captain's order.
                this.mapView.screen.add(this.narration);
                this.narration.open("双蝎", "大人啊，就是他们抢劫了工会的矿井，被我发现了，他们正准备杀人灭口呢。你要救救我啊。", this.villagerSprite, 1);
                this.narration.open("修兰特", "胡说，明明你才是盗匪。", this.playerSprite, 1);
                this.captainSprite.setDirection(2);
                this.narration.open("警卫队长", "…………", this.captainSprite, 1);
                this.guardSprite1.setDirection(1);
                this.narration.open("警卫", "…………", this.captainSprite, 1);
                this.guardSprite2.setDirection(0);
                this.narration.open("警卫", "…………", this.captainSprite, 1);
                this.captainSprite.setDirection(3);
                this.guardSprite1.setDirection(3);
                this.guardSprite2.setDirection(3);
                this.narration.open("警卫队长", "全都给我带回去，交给伯爵大人审问。", this.captainSprite, 1);
                // After the order the captain steps 20 px left. The guards get one-leg paths
                // ending 20 px left of the player, and 20 px left of and 20 px below the villager,
                // both read from current positions.
                this.captainSprite.setPosition(this.captainSprite.x - 20, this.captainSprite.y);
                this.mapView.screen.remove(SpeakDialog.DIALOG_ID);
                // Each walker's old path is cleared and reset before the new waypoints go in, and
                // each path is started on its own. sequence2, which still holds all three walkers,
                // is then started again.
                this.captainSprite.clearPath();
                this.captainSprite.resetPath();
                this.captainSprite.getPath().add(new MoveStep(this.captainSprite.x, this.captainSprite.y, 1, 1, 3, 0));
                this.captainSprite.getPath().start();
                this.guardSprite1.clearPath();
                this.guardSprite1.resetPath();
                this.guardSprite1.getPath().add(new MoveStep(this.guardSprite1.x, this.guardSprite1.y, 1, 1, 3, 0));
                this.guardSprite1.getPath().add(new MoveStep(this.playerSprite.x - 20, this.playerSprite.y, 1, 1, 3, 0));
                this.guardSprite1.getPath().start();
                this.guardSprite2.clearPath();
                this.guardSprite2.resetPath();
                this.guardSprite2.getPath().add(new MoveStep(this.guardSprite2.x, this.guardSprite2.y, 1, 1, 3, 0));
                this.guardSprite2.getPath().add(new MoveStep(this.villagerSprite.x - 20, this.villagerSprite.y + 20, 1, 1, 3, 0));
                this.guardSprite2.getPath().start();
                sequence2.start();
                this.mapView.screen.remove("move".hashCode());
                // The stage jumps from 32 straight to 34, so neither this cutscene nor the walker
                // setup in run matches on a later visit. selectedSlot 0 is set before the scene
                // change.
                this.gameState.quests.find("主线剧情").value = 34;
                this.selectedSlot = 0;
                this.sceneHost.changeScene("地牢", this.mapView.screen);
            } else {
                handleDefeat();
            }

            // Input is turned back on after either branch, including the defeat path.
            this.mapView.setInputEnabled(true);
        }
    }

    public final void run() {
        this.mapView.loadMap("/map", "cave3.map");
        this.mapView.title = "洞穴3";
        // The enemy list is emptied on every load so that entries from an earlier load do not
        // carry over.
        this.enemyNames.removeAllElements();
        // Bandits are added only from main quest stage 8 on, and only while banditsRoaming is set.
        if (this.gameState.quests.find("主线剧情").value >= 8 && this.banditsRoaming) {
            this.enemyNames.addElement("盗匪");
        }

        this.mapView.sprites.addElement(new DelayedSprite(this.bugSprite, 66, 101, 1));
        this.mapView.sprites.addElement(new DelayedSprite(this.bugSprite, 130, 194, 2));
        this.mapView.sprites.addElement(new DelayedSprite(this.bugSprite, 245, 90, 3));
        this.mapView.sprites.addElement(new DelayedSprite(this.bugSprite, 268, 258, 3));
        if (this.gameState.quests.find("主线剧情") != null && this.gameState.quests.find("主线剧情").value == 32) {
            // The two guards are built from the captain walker rather than loading a sprite of
            // their own.
            this.villagerSprite = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));
            this.captainSprite = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
            this.guardSprite1 = new Walker(this.captainSprite);
            this.guardSprite2 = new Walker(this.captainSprite);
        }

        this.storyPanel.enabled = true;
    }

    public final void onDialogClosed(int choice) {
        super.onDialogClosed(choice);
        // Choice 0 returns to cave 2 with selectedSlot 2. Other choices get only the base handling
        // in super.onDialogClosed.
        if (choice == 0) {
            this.selectedSlot = 2;
            this.sceneHost.changeScene("洞穴2", this.mapView.screen);
        }
    }
}
