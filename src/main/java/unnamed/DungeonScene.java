/*
 * Runs the dungeon map. run loads the map, resets the enemy-name list and, only when the quest
 * that find returns is at stage 34, builds the guard, villager and watcher sprites and places the
 * party. enterScene then plays a scripted cutscene with those same sprites. It ends in a choice
 * loop whose options are a two-battle fight, a bribe followed by a key-press minigame and a
 * purchase confirmation, or a shop panel, and gameState.gold is debited and credited inside that
 * loop. Leaving the loop writes stage 37 or 38 and calls sceneHost.changeScene, so the stage-34
 * checks in both methods skip the script on later visits.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;
import java.util.Vector;

/**
 * Map scene whose script runs only while the quest found by find in enterScene is at stage
 * 34. run builds the scene's sprites under that same check, and enterScene uses them only
 * under it.
 */
public final class DungeonScene extends MapScene implements Runnable {

    /**
     * Walker that enterScene places 30 further along x than guardSprite, on the same y, and then
     * removes from the sprite list together with the guard. Only the guard is added back, so the
     * villager is not drawn for the rest of the scene.
     */
    private Walker villagerSprite;
    /**
     * Walker that is drawn by itself and also wrapped by watcherSprite in run. enterScene uses it
     * for the walk path, the bribe dialogue and the battle lead-ins, and copies it into two extra
     * Sprites.
     */
    private Walker guardSprite;
    /**
     * AimedShooter built in run from guardSprite, the numbers 109, 100, 0, 41, 5 and 15, and the
     * map view. It is the second argument to PressGame on the bribe route.
     */
    private AimedShooter watcherSprite;

    /**
     * The engine is kept so that both escape routes can call changeScene on it.
     */
    public DungeonScene(GameEngine host) {
        this.sceneHost = host;
    }

    /**
     * Runs the stage-34 cutscene, loops over the three options until the fight or bribe route ends
     * it, then plays that route's ending. When the stage check fails, input stays on and
     * nothing else happens.
     */
    public final void enterScene() {
        // The superclass step runs first. Input is then switched on so that the player can still
        // move when the stage check below returns early.
        super.enterScene();
        mapView.setInputEnabled(true);
        // Both a missing quest and any stage other than 34 return here. That check also guards
        // guardSprite, villagerSprite and watcherSprite, which only run sets.
        if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") == null || gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value != 34) {
            return;
        }
        this.playerSprite.setPosition(113, 87);
        this.playerSprite.setDirection(1);
        // Input is off for the cutscene. Only the fight route turns it on again at the end of
        // this method.
        mapView.setInputEnabled(false);
        this.showNarration("\u961f\u957f", "\u90a3\u4e2a\u8c01\uff0c\u51fa\u6765\uff0c\u5927\u4eba\u8981\u5ba1\u95ee\u4f60\u3002", this.guardSprite, 1);
        this.showNarration("\u53cc\u874e", "\u54ce\uff0c\u6765\u4e86\u3002", this.villagerSprite, 1);
        // The villager's position is derived from the guard's: with the guard still at 91,104 as
        // run left it, the villager lands at 121,104.
        this.villagerSprite.setPosition(this.guardSprite.x + 30, this.guardSprite.y);
        this.villagerSprite.setDirection(0);
        this.showNarration("\u4fee\u5170\u7279", "\u5927\u4eba\uff0c\u90a3\u6211\u4eec\u600e\u4e48\u529e\uff1f", this.playerSprite, 1);
        this.showNarration("\u961f\u957f", "\u7ed9\u6211\u7b49\u7740,\u54ea\u6765\u8fd9\u4e48\u591a\u7684\u5e9f\u8bdd\u3002", this.guardSprite, 1);
        // Both sprites leave the list by reference. The guard alone is re-added further down,
        // after the party dialogue.
        this.mapView.sprites.removeElement(this.guardSprite);
        this.mapView.sprites.removeElement(this.villagerSprite);
        this.showNarration("\u6cd5\u514b", "\u8fd9\u4e0b\u53ef\u600e\u4e48\u529e\u554a\uff1f", this.secondPartySprite, 1);
        this.showNarration("\u4fee\u5170\u7279", "\u8fd8\u6709\u4ec0\u4e48\u529e\u6cd5\uff0c\u7b49\u7740\u5427\u3002", this.playerSprite, 1);
        this.showNarration("\u6c64\u59c6", "\u7b49\u7740\u88ab\u4eba\u4e00\u5200\u7ed9\u6740\u4e86\u5427\uff1f", this.thirdPartySprite, 1);
        this.playerSprite.setDirection(2);
        this.secondPartySprite.setDirection(2);
        this.firstPartySprite.setDirection(2);
        this.showNarration("\u4fee\u5170\u7279", "\u8c01\uff1f\uff01", this.playerSprite, 1);
        this.thirdPartySprite.setDirection(3);
        this.showNarration("\u6c64\u59c6", "\u54fc\uff0c\u81ea\u5df1\u88ab\u5356\u4e86\u90fd\u4e0d\u77e5\u9053\uff0c\u771f\u662f\u4e00\u4e2a\u50bb\u5b50\u3002", this.thirdPartySprite, 1);
        this.showNarration("\u4fee\u5170\u7279", "\u4f60\u8fd9\u8bdd\u662f\u4ec0\u4e48\u610f\u601d\uff1f", this.playerSprite, 1);
        this.showNarration("\u6c64\u59c6", "\u54fc", this.thirdPartySprite, 1);
        this.showNarration("\u4e3d\u4e1d", "\u96be\u9053\u4f60\u7684\u610f\u601d\u662f\uff0c\u90a3\u4e2a\u4f2f\u7235\u548c\u53cc\u874e\u662f\u4e00\u4f19\u7684\uff1f", this.firstPartySprite, 1);
        this.showNarration("\u6c64\u59c6", "\u54e6\uff0c\u539f\u6765\u4f60\u4eec\u8fd8\u6709\u4e2a\u660e\u767d\u4eba\u561b\u3002", this.thirdPartySprite, 1);
        this.showNarration("\u6cd5\u514b", "\u4e0d\u4f1a\u5427\uff0c\u4f2f\u7235\u600e\u4e48\u4f1a\u548c\u53cc\u874e\u662f\u4e00\u4f19\u7684\u5462\uff1f", this.secondPartySprite, 1);
        this.showNarration("\u4e3d\u4e1d", "\u4f60\u4e0d\u60f3\u60f3\uff0c\u5982\u679c\u4ed6\u4eec\u4e0d\u662f\u4e00\u4f19\u7684\uff0c\u90a3\u4e3a\u4ec0\u4e48\u90a3\u4e2a\u5de5\u4f5c\u4eba\u5458\u6ca1\u6709\u6765\u6307\u8ba4\u76d7\u532a\uff1f\u4e3a\u4ec0\u4e48\u53ea\u5e26\u8d70\u4e86\u53cc\u874e\uff1f", this.firstPartySprite, 1);
        this.showNarration("\u4fee\u5170\u7279", "\u4f60\u8fd8\u77e5\u9053\u4e9b\u4ec0\u4e48\uff1f", this.playerSprite, 1);
        this.showNarration("\u6c64\u59c6", "\u6211\uff1f\u6211\u77e5\u9053\u7684\u80af\u5b9a\u6bd4\u4f60\u77e5\u9053\u7684\u591a\uff0c\u4e0d\u8fc7\u90fd\u6ca1\u673a\u4f1a\u4e86\uff0c\u8fc7\u51e0\u5929\u6211\u4eec\u90fd\u8981\u6b7b\u3002", this.thirdPartySprite, 1);
        this.showNarration("\u4e3d\u4e1d", "\u8fd9\u4f4d\uff0c\u8fd9\u4f4d\u5148\u751f\uff0c\u6211\u60f3\u4f60\u4e00\u5b9a\u6709\u529e\u6cd5\u5427\uff1f", this.firstPartySprite, 1);
        this.showNarration("\u6c64\u59c6", "\u6211\u662f\u6c64\u59c6\uff0c\u76d7\u8d3c\u6c64\u59c6\uff0c\u4e0d\u8981\u53eb\u6211\u5148\u751f\u3002", this.thirdPartySprite, 1);
        this.showNarration("\u4fee\u5170\u7279", "\u597d\u5427\uff0c\u76d7\u8d3c\u6c64\u59c6\uff0c\u8bf7\u95ee\u4f60\u77e5\u4e0d\u77e5\u9053\u600e\u4e48\u51fa\u53bb\uff1f", this.playerSprite, 1);
        this.showNarration("\u6c64\u59c6", "\u6211\u662f\u77e5\u9053\uff0c\u4f46\u4e3a\u4ec0\u4e48\u8981\u544a\u8bc9\u4f60\u5462\uff1f", this.thirdPartySprite, 1);
        this.showNarration("\u4e3d\u4e1d", "\u56e0\u4e3a\u6211\u4eec\u4f1a\u6551\u4f60\u51fa\u53bb\u7684\u3002", this.firstPartySprite, 1);
        this.showNarration("\u6c64\u59c6", "\u4f60\u600e\u4e48\u77e5\u9053\u5927\u7237\u6211\u51fa\u4e0d\u53bb\u3002", this.thirdPartySprite, 1);
        this.showNarration("\u4e3d\u4e1d", "\u5475\u5475\uff0c\u770b\u4f60\u7684\u6837\u5b50\uff0c\u5e94\u8be5\u88ab\u5173\u4e86\u4e00\u6bb5\u65f6\u95f4\u4e86\u5427\uff0c\u5982\u679c\u4e0d\u662f\u51fa\u4e0d\u53bb\uff0c\u4f60\u4e00\u5b9a\u65e9\u5c31\u8dd1\u4e86\uff0c\u800c\u4e14\u4f60\u8fd8\u8bf4\u4e86\u8fc7\u51e0\u5929\u6211\u4eec\u90fd\u8981\u6b7b\uff0c\u5982\u679c\u4f60\u51fa\u5f97\u53bb\uff0c\u4f60\u8fd8\u4f1a\u5728\u8fd9\u91cc\u7b49\u6b7b\u3002", this.firstPartySprite, 1);
        this.showNarration("\u6c64\u59c6", "\u7b97\u4f60\u4eec\u8d62\u4e86\uff0c\u5982\u679c\u6211\u544a\u8bc9\u4e86\u4f60\u4eec\u600e\u4e48\u51fa\u53bb\uff0c\u4f60\u4eec\u4f1a\u4e0d\u4f1a\u6551\u6211\u51fa\u53bb\u3002", this.thirdPartySprite, 1);
        this.showNarration("\u4e3d\u4e1d", "\u5982\u679c\u4f60\u544a\u8bc9\u6211\u4eec\u600e\u4e48\u51fa\u53bb\u5e76\u7b54\u5e94\u52a0\u5165\u6211\u4eec\uff0c\u518d\u628a\u4f60\u77e5\u9053\u7684\u4e00\u8d77\u8bf4\u51fa\u6765\uff0c\u6211\u4eec\u53d1\u8a93\u4e00\u5b9a\u4f1a\u6551\u4f60\u51fa\u53bb\u7684\u3002", this.firstPartySprite, 1);
        this.showNarration("\u6c64\u59c6", "\u597d\u5427\uff0c\u6211\u76f8\u4fe1\u4f60\uff0c\u5176\u5b9e\u51fa\u53bb\u7684\u65b9\u6cd5\u6709\u4e24\u4e2a\uff0c\u7b2c\u4e00\u561b\u5c31\u662f\u6253\u51fa\u53bb\uff0c\u53ea\u8981\u4f60\u80fd\u628a\u90a3\u4e2a\u961f\u957f\u653e\u5012\uff0c\u4f60\u5c31\u53ef\u4ee5\u51fa\u53bb\u4e86\u3002\u7b2c\u4e8c\u561b\u4f60\u4e5f\u77e5\u9053\u6211\u662f\u4e00\u4e2a\u76d7\u8d3c\uff0c\u6240\u4ee5\u4ed6\u4eec\u628a\u6211\u5173\u5728\u4e86\u8fd9\u4e2a\u5730\u65b9\uff0c\u5982\u679c\u4f60\u4eec\u80fd\u628a\u6211\u6362\u5230\u4f60\u4eec\u90a3\u95f4\u623f\u91cc\uff0c\u5e2e\u6211\u627e\u628a\u597d\u70b9\u7684\u77ff\u5de5\u9504\u6211\u5c31\u53ef\u4ee5\u6316\u4e2a\u6d1e\u51fa\u53bb\uff0c\u5bf9\u4e86\uff0c\u8fd9\u4e2a\u8b66\u536b\u5f88\u8d2a\u8d22\u7684\uff0c\u5982\u679c\u4f60\u4eec\u6709\u94b1\u7684\u8bdd\uff0c\u5c31\u53ef\u4ee5\u628a\u6211\u6362\u8fc7\u53bb\u4e86\u3002", this.thirdPartySprite, 1);
        // The guard returns to the sprite list before its path is built. It is placed at 142,101
        // facing 2, with frame slots 0 to 3 each mapped to the same index.
        this.mapView.sprites.addElement(this.guardSprite);
        this.guardSprite.setPosition(142, 101);
        this.guardSprite.setDirection(2);
        this.guardSprite.setFrame((byte)0, 0);
        this.guardSprite.setFrame((byte)1, 1);
        this.guardSprite.setFrame((byte)2, 2);
        this.guardSprite.setFrame((byte)3, 3);
        // The sequence is keyed by the hash of the literal m1. The remove call after start uses
        // the same expression, so the two strings must stay identical.
        ActionSequence guardAction = new ActionSequence("m1".hashCode());
        guardAction.setBlocking(true);
        // resetPath clears any earlier steps, so the path holds only these two. The first starts
        // at the guard's current 142,101 and the second ends at x 72 on the same y, a move of 70
        // along x.
        this.guardSprite.resetPath();
        this.guardSprite.getPath().add(new MoveStep(this.guardSprite.x, this.guardSprite.y, 1, 1, 2, 10));
        this.guardSprite.getPath().add(new MoveStep(72, this.guardSprite.y, 1, 1, 1, 10));
        guardAction.add(this.guardSprite);
        this.mapView.screen.add(guardAction);
        guardAction.start();
        this.mapView.screen.remove("m1".hashCode());
        // One ChoiceDialog is reused on every pass. It is added before show and removed by
        // DIALOG_KEY after it, each time round the loop.
        ChoiceDialog options = new ChoiceDialog();
        int result;
        // Keep offering the escape options until one of the plans succeeds
        choiceLoop:
        do {
            this.mapView.screen.add(options);
            // The option text has three entries separated by semicolons, matched below as 0, 1 and
            // 2. Any other result matches no case, so the loop simply asks again.
            result = options.show("\u6253\u51fa\u53bb;\u8d3f\u8d42\u8b66\u536b;\u9053\u5177\u5546\u57ce");
            this.mapView.screen.remove(ChoiceDialog.DIALOG_KEY);
            // Only case 0 and case 1 contain break choiceLoop, so after the loop result is always
            // 0 or 1.
            switch (result) {
                case 0: {
                    this.showNarration("\u4e3d\u4e1d", "\u90a3\u600e\u4e48\u6253\uff1f\u94a5\u5319\u90fd\u8fd8\u5728\u4eba\u5bb6\u8eab\u4e0a\u5462\uff1f", this.firstPartySprite, 1);
                    this.showNarration("\u4fee\u5170\u7279", "\u6211\u4eec\u4e22\u70b9\u94b1\u5728\u5730\u4e0a\u628a\u90a3\u8b66\u536b\u7ed9\u5438\u5f15\u8fc7\u6765\u5e72\u6389\u4ed6\u3002", this.playerSprite, 1);
                    GameTipPopup.show("\u82b1\u8d393000G\uff0c\u628a\u536b\u5175\u5438\u5f15\u8fc7\u6765", 300, this.mapView.screen);
                    NumberInput moneyInput = new NumberInput();
                    this.mapView.screen.add(moneyInput);
                    int amount = moneyInput.getValue();
                    this.mapView.screen.remove(NumberInput.INPUT_GAME_ID);
                    // The balance is checked before any debit, so asking for more than gold costs
                    // nothing and repeats the choice. With gold 5000: entering 6000 repeats and
                    // keeps 5000; entering 2000 is spent and repeats with 3000 left; entering 3000
                    // then ends the loop with 0.
                    if (this.gameState.gold - amount < 0) {
                        this.showNarration("\u4fee\u5170\u7279", "\u6ca1\u8fd9\u4e48\u591a\u94b1\u554a\uff01", this.playerSprite, 1);
                        continue;
                    }
                    if (amount < 3000) {
                        this.showNarration("\u4fee\u5170\u7279", "\u4e22\u5c11\u4e86", this.playerSprite, 1);
                        this.gameState.gold -= amount;
                        continue;
                    }
                    // The debit happens before the break, and result stays 0, which selects the
                    // fight branch after the loop.
                    this.gameState.gold -= amount;
                    break choiceLoop;
                }
                case 1: {
                    GameTipPopup.show("\u8d3f\u8d42\u8b66\u536b\u9700\u89813000\u5143", 500, this.mapView.screen);
                    this.showNarration("\u4fee\u5170\u7279", "\u8b66\u536b\u5148\u751f\uff0c\u8b66\u536b\u5148\u751f\u2026\u2026", this.playerSprite, 1);
                    this.guardSprite.setDirection(0);
                    this.showNarration("\u8b66\u536b", "\u4ec0\u4e48\u4e8b\uff1f", this.guardSprite, 1);
                    this.showNarration("\u4fee\u5170\u7279", "\u60a8\u770b\uff0c\u6211\u4eec\u51e0\u4e2a\u4eba\u5728\u8fd9\u91cc\u4e5f\u602a\u65e0\u804a\u7684\uff0c\u521a\u597d\u5bf9\u9762\u6709\u4e00\u4e2a\u670b\u53cb\uff0c\u6211\u60f3\u8bf7\u60a8\u8001\u628a\u4ed6\u8f6c\u8fc7\u6765\u548c\u6211\u4eec\u51e0\u4e2a\u804a\u804a\u5929\uff0c\u89e3\u89e3\u95f7\uff0c\u8bf7\u60a8\u884c\u4e2a\u65b9\u4fbf\u5427\u3002", this.playerSprite, 1);
                    this.showNarration("\u8b66\u536b", "\u8fd9\u4e2a\u4e8b\u554a\uff0c\u4e0d\u592a\u597d\u529e\u554a\uff0c\u6211\u4eec\u90fd\u662f\u6709\u539f\u5219\u7684\u3002", this.guardSprite, 1);
                    this.showNarration("\u4fee\u5170\u7279", "\u6765\u6765\u6765\u5c0f\u5c0f\u610f\u601d\uff0c\u60a8\u8001\u5e2e\u4e2a\u5fd9\u3002", this.playerSprite, 1);
                    NumberInput bribeInput = new NumberInput();
                    this.mapView.screen.add(bribeInput);
                    int amount = bribeInput.getValue();
                    this.mapView.screen.remove(NumberInput.INPUT_GAME_ID);
                    if (this.gameState.gold - amount < 0) {
                        this.showNarration("\u4fee\u5170\u7279", "\u6ca1\u8fd9\u4e48\u591a\u94b1\u554a\uff01", this.playerSprite, 1);
                        continue;
                    }
                    // The threshold here is 2000, and every amount that passes the balance check
                    // is debited, reached or not. With gold 4000, giving 1500 leaves 2500 and
                    // repeats; giving 2500 leaves 1500 and goes on to the minigame.
                    if (amount < 2000) {
                        this.showNarration("\u8b66\u536b", "\u54fc\u6211\u4eec\u662f\u6709\u539f\u5219\u7684\u3002", this.guardSprite, 1);
                        this.showNarration("\u4fee\u5170\u7279", "\u54ce\uff0c\u5931\u8d25\u4e86\uff0c\u4e00\u5b9a\u662f\u7ed9\u5c11\u4e86\uff01", this.playerSprite, 1);
                        this.gameState.gold -= amount;
                        continue;
                    }
                    this.showNarration("\u8b66\u536b", "\u54e6\u5475\u5475\u5475\u5475\uff0c\u592a\u5ba2\u6c14\u4e86\uff0c\u884c\u884c\u884c\uff0c\u4e0d\u8fc7\u4f60\u4eec\u8981\u6ce8\u610f\u70b9\uff0c\u5343\u4e07\u4e0d\u8981\u7ed9\u6211\u627e\u9ebb\u70e6\u3002", this.guardSprite, 1);
                    this.gameState.gold -= amount;
                    this.guardSprite.setDirection(1);
                    this.thirdPartySprite.setPosition(88, 88);
                    this.showNarration("\u4fee\u5170\u7279", "\u6211\u4eec\u8981\u600e\u4e48\u6837\u51fa\u53bb\uff1f", this.playerSprite, 1);
                    this.showNarration("\u6c64\u59c6", "\u884c\uff0c\u90fd\u628a\u6211\u56f4\u8d77\u6765\uff0c\u770b\u7740\u90a3\u5bb6\u4f19\uff0c\u6211\u597d\u6316\u6d1e\u3002", this.thirdPartySprite, 1);
                    this.playerSprite.setDirection(1);
                    GameTipPopup tip2 = new GameTipPopup();
                    tip2.duration = 50000000;
                    this.mapView.screen.add(tip2);
                    tip2.setText("\u51fa\u9003\u5c0f\u6e38\u620f\u5f00\u59cb\u5728\u8b66\u536b\u8f6c\u8eab\u7684\u65f6\u5019\u8fde\u70b95\u952e20\u6b21\uff0c\u88ab\u8b66\u536b\u53d1\u73b0\u540e\u6e38\u620f\u5931\u8d25\uff0c\u4efb\u52a1\u7269\u54c1\u4fdd\u7559");
                    this.mapView.screen.remove(GameTipPopup.tipId);
                    // watcherSprite comes from run. It is non-null only when the stage-34 branch
                    // there has run.
                    PressGame pressGame = new PressGame(this.playerSprite, this.watcherSprite);
                    this.mapView.screen.add(pressGame);
                    // play returns whether the minigame was won. The PressGame is removed by
                    // PRESS_GAME_ID before that result is tested.
                    boolean pressWon = pressGame.play();
                    this.mapView.screen.remove(PressGame.PRESS_GAME_ID);
                    // A loss credits a fixed 2000, not the amount paid, and repeats the choice.
                    // After paying 2500 out of 4000 and losing, gold ends at 3500.
                    if (!pressWon) {
                        this.gameState.gold += 2000;
                        this.showNarration("\u8b66\u536b", "\u5582\uff01\u4f60\u4eec\u5728\u5e72\u4ec0\u4e48\uff1f\u7ed9\u6211\u8001\u5b9e\u70b9\uff01", this.guardSprite, 1);
                        this.showNarration("\u4fee\u5170\u7279", "\u5931\u8d25\u4e86\uff01\u90a3\u4e0b\u4e00\u6b65\u8be5\u600e\u4e48\u505a\u5462\uff1f", this.playerSprite, 1);
                        continue;
                    }
                    if (!pressWon) continue;
                    this.showNarration("\u6c64\u59c6", "\u597d\u5566\u597d\u5566\uff0c\u51c6\u5907\u8dd1\u5427\u6700\u540e\u4e00\u70b9\uff0c\u7ed9\u6211\u628a\u77ff\u5de5\u9504\u5c31\u597d\u4e86\u3002", this.thirdPartySprite, 1);
                    // confirmSmsCharge returns an int. Any nonzero value ends the loop with result
                    // 1; a 0 credits 2000 and repeats the choice.
                    int purchaseConfirmed = ConfirmScreen.confirmSmsCharge("\u82b1\u8d392\u5143\u8d2d\u4e70\u77ff\u5de5\u9504\uff0c\u662f\u5426\u786e\u5b9a\uff1f", "\u8d2d\u4e70\u77ff\u5de5\u9504", this.mapView.screen, 2);
                    if (purchaseConfirmed != 0) break choiceLoop;
                    this.gameState.gold += 2000;
                    continue;
                }
                case 2: {
                    // Shop option: a ShopDialog made from the panel, gameState and 4 goes into a
                    // StatusPanel, which is started and then removed by BASIC_DIALOG_ID. This case
                    // has no break, so control reaches the loop test and the options are offered
                    // again.
                    StatusPanel panel = new StatusPanel();
                    panel.addItem(new ShopDialog(panel, this.gameState, 4));
                    this.mapView.screen.add(panel);
                    panel.start();
                    this.mapView.screen.remove(StatusPanel.BASIC_DIALOG_ID);
                }
            }
        } while (true);
        // Fight route: the guard turns to face 0, and the first battle is against a single
        // EnemyUnit built with 32 and gameState.
        if (result == 0) {
            this.guardSprite.setDirection(0);
            this.showNarration("\u8b66\u536b", "\u4f60\u4eec\u8981\u5e72\u4ec0\u4e48\uff1f", this.guardSprite, 1);
            this.showNarration("\u4fee\u5170\u7279", "\u6211\u4eec\u8981\u9020\u53cd\uff01", this.playerSprite, 1);
            Vector<EnemyUnit> guards = new Vector<EnemyUnit>();
            guards.addElement(new EnemyUnit(32, "\u8b66\u536b", this.gameState));
            String battleResult = this.runBattle(guards);
            // runBattle's string decides the branch. A result that is not the same object as the
            // "" literal is shown in a tip with duration 200 and the escape continues; otherwise
            // handleDefeat runs.
            if (battleResult != "") {
                GameTipPopup resultTip = new GameTipPopup();
                resultTip.duration = 200;
                this.mapView.screen.add(resultTip);
                resultTip.setText(battleResult);
                this.mapView.screen.remove(GameTipPopup.tipId);
                // The four party sprites are added to the list and placed at fixed spots before
                // the next line of dialogue.
                this.mapView.sprites.addElement(this.thirdPartySprite);
                this.mapView.sprites.addElement(this.firstPartySprite);
                this.mapView.sprites.addElement(this.secondPartySprite);
                this.mapView.sprites.addElement(this.playerSprite);
                this.thirdPartySprite.setPosition(19, 110);
                this.firstPartySprite.setPosition(54, 119);
                this.secondPartySprite.setPosition(55, 103);
                this.playerSprite.setPosition(41, 105);
                this.showNarration("\u6c64\u59c6", "\u5475~\u8c22\u8c22\u4f60\u4eec\uff0c\u6211\u7ec8\u4e8e\u51fa\u6765\u4e86\uff01", this.thirdPartySprite, 1);
                this.firstPartySprite.setDirection(3);
                this.secondPartySprite.setDirection(3);
                this.playerSprite.setDirection(3);
                // Two extra Sprites are built from guardSprite and placed facing 2 at 128,97 and
                // 128,116. The original guard moves to 113,109 between them, and all three are
                // added to the list.
                Sprite guardReinforcement1 = new Sprite(this.guardSprite);
                Sprite guardReinforcement2 = new Sprite(this.guardSprite);
                this.guardSprite.setPosition(113, 109);
                this.guardSprite.setDirection(2);
                guardReinforcement1.setPosition(128, 97);
                guardReinforcement1.setDirection(2);
                guardReinforcement2.setPosition(128, 116);
                guardReinforcement2.setDirection(2);
                this.mapView.sprites.addElement(guardReinforcement1);
                this.mapView.sprites.addElement(guardReinforcement2);
                this.mapView.sprites.addElement(this.guardSprite);
                this.showNarration("\u8b66\u536b\u961f\u957f", "\u597d\u5bb6\u4f19\u6562\u8d8a\u72f1\uff0c\u6211\u770b\u4f60\u4eec\u4eca\u5929\u662f\u6d3b\u817b\u4e86\u3002", this.guardSprite, 1);
                this.showNarration("\u4fee\u5170\u7279", "\u54fc\uff01\u6211\u4eca\u5929\u5c31\u8981\u5f53\u4e00\u6b21\u6e29\u7279\u6c83\u4ec0.\u7c73\u52d2\u7ed9\u4f60\u6f14\u4e00\u6b21\u8d8a\u72f1\u3002", this.playerSprite, 1);
                // The second battle gets one unit built with 64, then the single guardUnit object
                // added twice. The Vector therefore holds three entries, and the last two are the
                // same reference.
                Vector<EnemyUnit> reinforcedGuards = new Vector<EnemyUnit>();
                reinforcedGuards.addElement(new EnemyUnit(64, "\u8b66\u536b\u961f\u961f\u957f", this.gameState));
                EnemyUnit guardUnit = new EnemyUnit(32, "\u8b66\u536b", this.gameState);
                reinforcedGuards.addElement(guardUnit);
                reinforcedGuards.addElement(guardUnit);
                String secondBattleResult = this.runBattle(reinforcedGuards);
                // Same branch rule as the first battle. A win re-adds the party and places it
                // facing 1; a loss goes to handleDefeat.
                if (secondBattleResult != "") {
                    GameTipPopup secondResultTip = new GameTipPopup();
                    secondResultTip.duration = 200;
                    this.mapView.screen.add(secondResultTip);
                    secondResultTip.setText(secondBattleResult);
                    this.mapView.screen.remove(GameTipPopup.tipId);
                    this.mapView.sprites.addElement(this.thirdPartySprite);
                    this.mapView.sprites.addElement(this.firstPartySprite);
                    this.mapView.sprites.addElement(this.secondPartySprite);
                    this.mapView.sprites.addElement(this.playerSprite);
                    this.thirdPartySprite.setPosition(19, 106);
                    this.firstPartySprite.setPosition(54, 113);
                    this.secondPartySprite.setPosition(55, 94);
                    this.playerSprite.setPosition(41, 105);
                    this.thirdPartySprite.setDirection(1);
                    this.firstPartySprite.setDirection(1);
                    this.secondPartySprite.setDirection(1);
                    this.playerSprite.setDirection(1);
                    this.showNarration("\u4e3d\u4e1d", "\u6211\u4eec\u5927\u5bb6\u5feb\u4e9b\u8d70\u5427\uff01\uff01", this.firstPartySprite, 1);
                    // The fight route ends at stage 37 and the bribe route at 38. With either
                    // stage, both enterScene and run skip the stage-34 script on a later
                    // visit.
                    this.gameState.quests.find("主线剧情").value = 37;
                    // Both escape routes set selectedSlot to 2 and then change to the same scene
                    // name, passing the current screen.
                    this.selectedSlot = 2;
                    this.sceneHost.changeScene("森林", this.mapView.screen);
                } else {
                    // After either handleDefeat call, result is still 0, so the bribe block is
                    // skipped and input is switched back on at the end of the method.
                    this.handleDefeat();
                }
            } else {
                this.handleDefeat();
            }
        }
        // Bribe route: it returns right after the scene change, so it skips the re-enable below.
        if (result == 1) {
            this.showNarration("\u6c64\u59c6", "\u597d\u4e86\uff01\u6211\u4eec\u6210\u529f\u4e86\uff0c\u73b0\u5728\u5c31\u9003\u51fa\u53bb\u5427\uff01", this.thirdPartySprite, 1);
            this.gameState.quests.find("主线剧情").value = 38;
            this.selectedSlot = 2;
            this.sceneHost.changeScene("森林", this.mapView.screen);
            return;
        }
        // Reached after the fight route's scene change or after either defeat.
        this.mapView.setInputEnabled(true);
    }

    public final void run() {
        // Whatever the quest stage, run loads the map, sets the title and replaces enemyNames with
        // a single entry.
        this.mapView.loadMap("/map", "dungeon.map");
        this.mapView.title = "\u5730\u7262";
        this.enemyNames.removeAllElements();
        this.enemyNames.addElement("\u8b66\u536b");
        // This is the same two-part stage check as in enterScene. On any other stage the three
        // fields keep their earlier values (null on a fresh instance) and nothing is added to the
        // sprite list.
        if (this.gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && this.gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 34) {
            // Each Walker wraps a sprite that ResourceLoader loads from the /npc folder by data
            // file name and image file name.
            this.villagerSprite = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));
            this.guardSprite = new Walker(ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
            // The watcher takes guardSprite as its first argument, so the guard must be built on
            // the line above. The watcher is then positioned, faced and framed on its own.
            this.watcherSprite = new AimedShooter(this.guardSprite, 109, 100, 0, 41, 5, 15, this.mapView);
            this.watcherSprite.setPosition(109, 100);
            this.watcherSprite.setDirection(1);
            this.watcherSprite.setFrame((byte)0, 0);
            this.watcherSprite.setFrame((byte)1, 1);
            this.watcherSprite.setFrame((byte)2, 2);
            this.watcherSprite.setFrame((byte)3, 3);
            this.mapView.sprites.addElement(this.watcherSprite);
            // The sprite list gets the watcher, third party, villager, first party, second party
            // and guard, in that order. enterScene later removes and re-adds the guard and the
            // villager by reference.
            this.thirdPartySprite.setPosition(50, 82);
            this.thirdPartySprite.setDirection(1);
            this.mapView.sprites.addElement(this.thirdPartySprite);
            this.villagerSprite.setPosition(91, 88);
            this.villagerSprite.setDirection(1);
            this.mapView.sprites.addElement(this.villagerSprite);
            this.firstPartySprite.setPosition(115, 71);
            this.firstPartySprite.setDirection(1);
            this.mapView.sprites.addElement(this.firstPartySprite);
            this.secondPartySprite.setPosition(94, 63);
            this.secondPartySprite.setDirection(1);
            this.mapView.sprites.addElement(this.secondPartySprite);
            // The guard starts at 91,104 facing 0. enterScene reads these x and y values when it
            // places the villager.
            this.guardSprite.setPosition(91, 104);
            this.guardSprite.setDirection(0);
            this.mapView.sprites.addElement(this.guardSprite);
        }
        // storyPanel is enabled on every pass through run, including stages other than 34.
        this.storyPanel.enabled = true;
    }
}
