/*
 * Runs the forest-border map in two steps: run loads the map and builds stage-specific sprites and
 * enemy lists, then enterScene plays the scripted scene for the current quest stage. The two
 * methods share state through fields, because the walkers that enterScene moves at main-story
 * stages 300 and 14 are created in run, so run has to come first. Stage 300 plays a fire-dragon
 * cutscene and jumps to 主城, and stage 14 plays an ambush, a battle and an aftermath that ends at
 * stage 16. At 助人为乐 stage 4 the player walks to 丽丝, and onEventA plays her ribbon dialogue for an
 * event from the player.
 */
package unnamed;

import Easygame.yl2.main.DialogUtil;
import Easygame.yl2.main.GameEngine;
import java.util.Vector;

// 森林边界
public final class StoryMapScene extends MapScene {

    // Tom精灵
    private Walker tomSprite;

    // tom动画精灵
    private Walker  tomNpc;   
    
    public StoryMapScene(GameEngine host) {
        super();
        // onDialogClosed returns early while sceneHost is null, and the stage-300 branch calls
        // changeScene on it directly, so exits depend on this host.
        sceneHost = host;
    }

    // 技能动画副本
    private Sprite skillCopy;

    /**
     * Created in run only at main-story stage 300. The cutscene places the fire effect relative to
     * it and afterwards shifts it 15 px to the right.
     */
    private Walker heiqiSprite; 

    /**
     * Loaded in run at stage 300 as a template; enterScene wraps it in a new Sprite and animates
     * that copy instead of adding this one to the map.
     */
    private Sprite skillEffect;   

    // 动画精灵 
    private Walker  lisiSprite;
    /**
     * Speaks as 拉奇. At stage 14 it starts at (286, 152), the camera tracks it during the bandits'
     * exchange, and after a win it walks off together with tomNpc and tomShadow.
     */
    private Walker  merchantSprite;
    /**
     * Speaks as 双蝎; lisiShadow is later placed 15 px to its right, at (301, 224) while this walker
     * stands at x 286.
     */
    private Walker  villagerSprite;  
    /**
     * Copy-constructed from lisiSprite in run, so it shares that walker's sprite; it speaks as 战士
     * and walks alongside lisiSprite.
     */
    private Walker  lisiShadow;
    /**
     * Built from tomNpc in the same way and positioned, turned and moved together with tomNpc.
     */
    private Walker  tomShadow;


    // 场景启动
    public final void enterScene() {
    
    
    
        // The parent's setup runs before any story branch. Each branch checks find for null first,
        // so a save without that quest skips the branch.
        super.enterScene();
        
        // 处理任务事件
        // 条件: 主线剧情阶段300
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 300) {
            // This branch never turns input back on, because it always leaves through changeScene
            // at its end.
            mapView.setInputEnabled(false);

            // 打开对话框
            mapView.screen.add(narration);
            
            // 对话，参数为（说话人，内容，精灵，位置）
            narration.open("巴修特", "为什么？", heiqiSprite, 1);
            
            // These lines are queued and only appear once SpeakDialog.DIALOG_ID is opened below.
            // This branch relies on tomSprite, heiqiSprite and skillEffect, which run assigns
            // only at stage 300.
            narration.open("修兰", "你不应该这样做……父亲。", tomSprite, 1);

            
            // 打开界面
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            
            // 火龙技能动画
            // 实例化精灵
            skillCopy = new Sprite(skillEffect);
            
            // The effect is offset from the knight. With the knight at (130, 100) from run, it
            // starts at (138, 95).
            skillCopy.setPosition(heiqiSprite.x + 8, heiqiSprite.y - 5);

            // The same copy is added, played by its own manager and removed twice in a row without
            // moving, so the fire animation plays twice at (138, 95).
            mapView.sprites.addElement(skillCopy);

            
            // 实例化精灵管理类
            SpriteManager firstPass = new SpriteManager();

            firstPass.addChild(skillCopy);
            
            mapView.screen.add(firstPass);
          
            // The child is attached before the manager goes on screen and starts; the removal that
            // follows uses the shared managerId rather than this instance.
            firstPass.start();
            
            // 打开界面, 等待动画完成关闭
            mapView.screen.remove(SpriteManager.managerId);

            mapView.sprites.removeElement(skillCopy);
            
            mapView.sprites.addElement(skillCopy);
            
            SpriteManager secondPass = new SpriteManager();
            
            secondPass.addChild(skillCopy);
            
            mapView.screen.add(secondPass);
            
            secondPass.start();
            
            mapView.screen.remove(SpriteManager.managerId);
            
            // The effect is gone from the sprite list before the knight steps forward and the map
            // view is removed.
            mapView.sprites.removeElement(skillCopy);
            
            // 移动骑兵
            heiqiSprite.setPosition(heiqiSprite.x + 15, heiqiSprite.y);
           
            // 返回地图
            mapView.screen.remove(mapView.mapTag);
            
            sceneHostRef.tick();
            
            // 显示提示信息对话框
            DialogUtil.show(mapView.screen, 1, false);

            // The scroll text comes after the tip dialog and before the stage advances, so it is
            // still read at stage 300.
            ScrollTextScreen.show(mapView.screen, "在战火之中被人类收养的魔人之子修兰为了和平，将自己的亲生父亲魔龙战将巴修特打倒");

            // 推进主线剧情阶段
            QuestEntry quest = gameState.quests.find("主线剧情");
            
            // Moving from 300 to 301 stops both this branch and the stage-300 setup in run
            // from running again.
            quest.value = 301;
            
            // 重置入口信息
            selectedSlot = -1;
            
            // The return skips the stage-14 and 助人为乐 checks for this entry; -1 matches neither
            // slot value that this scene's exits set.
            sceneHost.changeScene("主城", mapView.screen);
            return;
        }

        // villagerSprite, merchantSprite, lisiSprite, tomNpc and both shadows are created only by
        // run at stage 14, so they are null at other stages.
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 14) {
            // Input stays off through the whole ambush and is re-enabled only on the winning path
            // near the end of this branch.
            mapView.setInputEnabled(false);
            
            // 将镜头对准主角
            mapView.centerOn(playerSprite, 147, 233);
            
            // 剧情对话
            mapView.screen.add(narration);
            
            // Each line names the speaker and the sprite it belongs to; 法克 is always tied to
            // secondPartySprite and 修兰特 to playerSprite.
            narration.open("法克", "修兰特,你听……", secondPartySprite, 1);
            
            narration.open("修兰特", "好像是有人要动手，我们看看动静。", playerSprite, 1);
            
            secondPartySprite.setDirection(3);

            playerSprite.setDirection(3);

            // The camera follows 拉奇 while the bandits talk and returns to the player once the
            // dialog is removed.
            setTrackedSprite(merchantSprite);
            
            narration.open("双蝎", "拉奇，我看你们火焰佣兵团也不怎么样嘛。如果你们把这批货给我留下来，我就放过你们。", villagerSprite, 1);
            
            narration.open("拉奇", "放屁，我说你们双蝎佣兵团什么时候改行当的盗贼？不怕被人通缉吗？", merchantSprite, 1);
            
            narration.open("双蝎", "哼，哼，死人会去告密吗？", villagerSprite, 1);
            
            // 另一名战士出现
            lisiShadow.setPosition(villagerSprite.x + 15, 224);

            lisiShadow.setDirection(2);
            
            narration.open("战士", "头，那边有两个人。", lisiShadow, 1);
            
            villagerSprite.setDirection(2);

            lisiSprite.setDirection(2);
            
            narration.open("双蝎", "去干掉他们，不要放跑一个！", villagerSprite, 1);
            
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            
            setTrackedSprite(playerSprite);

            // 制造敌人跑过来的动画
            ActionSequence lisiWalk = new ActionSequence("m1".hashCode());

            // The sequence is built with "m1".hashCode() and later removed from the screen by the
            // same value, so the two must stay equal.
            lisiWalk.setBlocking(true);
            
            // 李四移动
            lisiSprite.resetPath();
            
            lisiSprite.setFrame((byte)2, 2);
            
            lisiSprite.setFrame((byte)1, 1);
            
            // Each path begins with a step at the walker's current spot and then heads to its
            // target: lisiSprite from (262, 202) to (186, 223), and lisiShadow from (301, 224) to
            // (202, 234).
            lisiSprite.getPath().add(new MoveStep(lisiSprite.x, lisiSprite.y, 1, 1, 2, 10));
            
            lisiSprite.getPath().add(new MoveStep(186, 223, 1, 1, 2, 50));
            
            // 另一名战士移动
            lisiShadow.resetPath();
        
            lisiShadow.setFrame((byte)2, 2);
            
            lisiShadow.setFrame((byte)1, 1);
            
            lisiShadow.getPath().add(new MoveStep(lisiShadow.x, lisiShadow.y, 1, 1, 2, 10));
            
            lisiShadow.getPath().add(new MoveStep(202, 234, 1, 1, 2, 50));

            // 加入动作序列
            lisiWalk.add(lisiSprite);

            lisiWalk.add(lisiShadow);
            
            mapView.screen.add(lisiWalk);
        
            // Both walkers sit in one sequence, and that sequence is started once.
            lisiWalk.start();
            
            mapView.screen.remove("m1".hashCode());
            
            mapView.screen.add(narration);
            
            narration.open("法克", "这下怎么办啊？", secondPartySprite, 1);
            
            narration.open("修兰特", "他们摆明了不会放过我们，上吧。", playerSprite, 1);
            
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // 切换进入战斗
            QuestEntry quest = gameState.quests.find("主线剧情");
            
            // The stage is set to 15 before the battle, so even after a loss neither run nor this
            // method rebuilds the ambush, since both test for exactly 14.
            quest.value = 15;
            
            // 删除动画精灵
            mapView.sprites.removeAllElements();

            // 创建敌人并进入战斗
            EnemyUnit bandit1 = new EnemyUnit(32, "佣兵盗贼", gameState);
            
            // Two separate EnemyUnit objects with the same arguments, so the list holds two
            // distinct entries.
            EnemyUnit bandit2 = new EnemyUnit(32, "佣兵盗贼", gameState);
            
            Vector enemyList = new Vector();
            
            enemyList.addElement(bandit1);
            
            enemyList.addElement(bandit2);

            // A result other than "" is shown as a tip and continues the story. Any other result
            // goes to handleDefeat.
            String battleResult = runBattle(enemyList);

            if(battleResult != "") {
                
                // 显示战斗结果
                GameTipPopup resultTip = new GameTipPopup();

                resultTip.duration = 200;

                // The tip goes on screen before its text is set and is removed by the shared
                // tipId.
                mapView.screen.add(resultTip);
                
                resultTip.setText(battleResult);
                
                mapView.screen.remove(GameTipPopup.tipId);
                            
                // 动画精灵
                merchantSprite.setPosition(266, 152);

                // Each aftermath position is 20 px left of the encounter setup in run:
                // 286→266, 269→249, 294→274.
                tomNpc.setPosition(249, 142);

                tomShadow.setPosition(274, 131);
                
                merchantSprite.setDirection(1);
                
                tomNpc.setDirection(1);
                
                tomShadow.setDirection(1);
                
                // All sprites were cleared before the battle, so each of the three mercenaries and
                // both party members has to be added again here.
                mapView.sprites.addElement(merchantSprite);
                
                mapView.sprites.addElement(tomNpc);
                
                mapView.sprites.addElement(tomShadow);            

                setTrackedSprite(playerSprite);
                
                playerSprite.setDirection(0);
                
                playerSprite.setPosition(282, 178);

                secondPartySprite.setDirection(0);
                
                // With the player at (282, 178), this places the second party member at (302,
                // 184).
                secondPartySprite.setPosition(playerSprite.x + 20, 184);
                
                mapView.sprites.addElement(playerSprite);
                
                mapView.sprites.addElement(secondPartySprite);
                
                mapView.screen.add(narration);
                
                narration.open("拉奇", "哈哈哈，我是火焰佣兵团的团长拉奇，多谢两位出手相助，看两位的身手这么好，不知道两位愿不愿意加入我们？", merchantSprite, 1);
            
                narration.open("修兰特", "佣兵团？", playerSprite, 1);
                
                narration.open("拉奇", "哈哈，佣兵团是亚兰大陆上私人组织起来的以团为单位的冒险团体，佣兵们会为了一些报酬而帮助雇主完成一些任务。怎么样，两位愿意加入我们吗？", merchantSprite, 1);
            
                narration.open("修兰特", "谢谢你的邀请，不过我们还有其他的事。", playerSprite, 1);
                
                narration.open("拉奇", "哎……。如果你们改变了主意的话，那请到莫桑城的佣兵工会来找我吧。", merchantSprite, 1);
            
                narration.open("修兰特", "莫桑城？", playerSprite, 1);
                
                narration.open("拉奇", "莫桑城就在森林边界的北方，它是附近最大最豪华的城市，你们有时间可以去看看。", merchantSprite, 1);
            
                narration.open("法克", "修兰特，我们先去莫桑城吧。", secondPartySprite, 1);
            
                narration.open("修兰特", "嗯，谢谢你拉奇。", playerSprite, 1);
                
                mapView.screen.remove(SpeakDialog.DIALOG_ID);
                
                // 添加离开动画
                ActionSequence leaveSeq = new ActionSequence("m2".hashCode());

                leaveSeq.setBlocking(true);
                
                // 拉奇
                merchantSprite.resetPath();
                
                merchantSprite.setFrame((byte)0, 0);

                merchantSprite.getPath().add(new MoveStep(merchantSprite.x, merchantSprite.y, 1, 1, 0, 10));

                // Each leaving walker keeps its x and heads to y -10: 拉奇 from (266, 152), tomNpc
                // from (249, 142) and tomShadow from (274, 131).
                merchantSprite.getPath().add(new MoveStep(merchantSprite.x, -10, 1, 1, 0, 50));

                // tom
                tomNpc.resetPath();
                
                tomNpc.setFrame((byte)0, 0);

                tomNpc.getPath().add(new MoveStep(tomNpc.x, tomNpc.y, 1, 1, 0, 10));

                tomNpc.getPath().add(new MoveStep(tomNpc.x, -10, 1, 1, 0, 50));

                tomShadow.resetPath();
                
                tomShadow.setFrame((byte)0, 0);

                tomShadow.getPath().add(new MoveStep(tomShadow.x, tomShadow.y, 1, 1, 0, 10));

                tomShadow.getPath().add(new MoveStep(tomShadow.x, -10, 1, 1, 0, 50));

                // 加入动作序列
                leaveSeq.add(tomNpc);

                leaveSeq.add(tomShadow);

                // The sequence holds tomNpc, tomShadow and merchantSprite in that order, and it is
                // removed by "m2".hashCode() after it starts.
                leaveSeq.add(merchantSprite);

                mapView.screen.add(leaveSeq);
            
                leaveSeq.start();

                mapView.screen.remove("m2".hashCode());

                // 重建队伍精灵
                rebuildPartySprites();
                
                // 设置任务文本
                gameState.quests.find("主线剧情").value = 16;

                // The stage moves to 16 first, then the quest text is replaced; the \n splits it
                // over two lines.
                gameState.quests.find("主线剧情").prefix = "如果改变主意，\n就到莫桑城看看吧！莫桑城就在森林边界的北方";
                
                mapView.setInputEnabled(true);
            }
            
            else {
                // On this path the stage stays at 15 and input is not re-enabled in this method.
                handleDefeat();
            }

        }
        
        // 处理任务事件
        // 条件: 任务：助人为乐，阶段4
        if (gameState.quests.find("助人为乐") != null && gameState.quests.find("助人为乐").value == 4) {
            // 阻塞输入
            mapView.setInputEnabled(false);
            
            // 先添加丽丝精灵
            mapView.sprites.addElement(firstPartySprite);
            
            // At stage 4 丽丝 stands at (196, 239); run places her at (196, 217) instead at stage 5.
            firstPartySprite.setPosition(196, 239);
            
            firstPartySprite.setDirection(1);
            
            // 聚焦到丽丝身上
            setTrackedSprite(firstPartySprite);

            // 按入口放置主角
            if (selectedSlot == 1) {
                // Slot 1 puts the player at (53, 160) and slot 0 at (256, 35); any other slot,
                // such as -1, leaves the current position.
                playerSprite.setPosition(53, 160);
            }
            
            else if (selectedSlot == 0) {
                playerSprite.setPosition(256, 35);
            }
            
            // 剧情
            mapView.screen.add(narration);
        
            narration.open("丽丝", "叔叔…………", firstPartySprite, 1);
        
            // 关闭对话
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            
            // 聚焦回主角
            setTrackedSprite(playerSprite);

            // Both walks end at (170, 229), 26 px left of and 10 px above 丽丝. Slot 1 goes via
            // (111, 214), and every other slot goes via (245, 239). Input stays off until
            // onEventA's stage-4 branch re-enables it.
            if (selectedSlot == 1) {
                // 主角走到丽丝身边
                drawPath(playerSprite, this, new int[][] {{playerSprite.x, 160, 0}, {111, 214, 0}, {170, 229, 0}}, (byte)1, (byte)3, 1);
            }

            else {
                // 走到丽丝面前
                drawPath(playerSprite, this, new int[][] {{playerSprite.x, playerSprite.y, 0}, {245, 239, 0}, {170, 229, 0}}, (byte)1, (byte)3, 1);
            }
        }
    }

    // 加载场景
    public final void run() {
        // 加载地图文件
        mapView.loadMap("/map", "senlin2.map");

        // 设置地图标题
        mapView.title = "森林边界";

        // 设置地区的敌人列表
        enemyNames.removeAllElements();

        // 主线剧情阶段300
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 300) {
            // 人物
            tomSprite = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));       

            // 骑兵
            heiqiSprite = new Walker(ResourceLoader.loadSprite("/npc", "heiqishimove.sprite", "heiqishimove.png"));  

            // 动画精灵
            tomSprite.setPosition(100, 100);

            tomSprite.setDirection(3);

            heiqiSprite.setPosition(130, 100);

            heiqiSprite.setDirection(2);

            // 技能
            skillEffect = ResourceLoader.loadSprite("/skills", "huoLong.sprite", "huoLong.png");
            
            // 加入地图精灵集合
            mapView.sprites.addElement(tomSprite);
            
            mapView.sprites.addElement(heiqiSprite);
            
            // For the cutscene Tom takes the player's role, and the camera centers on him at (100,
            // 100).
            mapView.setPlayer(tomSprite);
            
            mapView.centerOn(tomSprite, tomSprite.x, tomSprite.y);

        }
        
        // 主线剧情阶段8之后出现随机敌人
        else if (gameState.quests.find("主线剧情").value >= 8 && gameState.quests.find("主线剧情").value != 300) {
            // "魔虎" is added three times in total. It makes up three of eight entries when
            // guildJoined is set, and all three entries otherwise.
            enemyNames.addElement("魔虎");

            // The two entries added here come before the optional mercenaries, and a third 魔虎
            // follows them.
            enemyNames.addElement("魔虎");
            
            // The five mercenary enemies join the list only while guildJoined is set.
            if (guildJoined) {
                enemyNames.addElement("佣兵战士");

                enemyNames.addElement("佣兵牧师");

                enemyNames.addElement("佣兵弓箭手");

                enemyNames.addElement("佣兵盗贼");

                enemyNames.addElement("佣兵法师");
            }
            
            enemyNames.addElement("魔虎");
        } 

        // 放置环境
        mapView.sprites.addElement(new DelayedSprite(grassSprite, 107, 81, 1));
        
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 68, 108, 2));	
        
        mapView.sprites.addElement(new DelayedSprite(grassSprite, 61, 135, 1));
        
        mapView.sprites.addElement(new DelayedSprite(grassSprite, 119, 144, 1));
        
        mapView.sprites.addElement(new DelayedSprite(grassSprite, 192, 140, 2));
        
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 59, 293, 1));
        
        mapView.sprites.addElement(new DelayedSprite(grassSprite, 375, 144, 2));
        
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 304, 284, 1));
        
        // 检测并处理主线剧情
        // 条件: 主线剧情阶段14
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 14) {
            // 阻塞输入
            mapView.setInputEnabled(false);
            
            // 遭遇战角色精灵
            villagerSprite = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));

            merchantSprite = new Walker(ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
            
            lisiSprite = new Walker(ResourceLoader.loadSprite("/npc", "Lisi.sprite", "Lisi.png"));
            
            tomNpc = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
            
            // lisiShadow and tomShadow are built from the walkers just created, so those two lines
            // must come after the walkers they copy.
            lisiShadow = new Walker(lisiSprite);    

            tomShadow = new Walker(tomNpc); 
            
            // 设置主角
            mapView.setPlayer(playerSprite);
            
            // 设置位置和朝向
            secondPartySprite.setPosition(116, 243);
            
            secondPartySprite.setDirection(3);
            
            // The player starts at (147, 253); enterScene centers the camera on that spot plus a
            // fixed (147, 233) argument at stage 14.
            playerSprite.setPosition(147, 253);
            
            playerSprite.setDirection(2);

            villagerSprite.setPosition(286, 223);

            lisiSprite.setPosition(262, 202);

            lisiShadow.setPosition(309, 201);
            
            villagerSprite.setDirection(0);

            lisiSprite.setDirection(0);
        
            lisiShadow.setDirection(0);

            merchantSprite.setPosition(286, 152);

            tomNpc.setPosition(269, 142);

            tomShadow.setPosition(294, 131);
            
            merchantSprite.setDirection(1);

            tomNpc.setDirection(1);

            tomShadow.setDirection(1);
            
            // 加入地图精灵集合
            mapView.sprites.addElement(secondPartySprite);
            
            mapView.sprites.addElement(playerSprite);
        
            mapView.sprites.addElement(villagerSprite);

            mapView.sprites.addElement(lisiSprite);

            mapView.sprites.addElement(lisiShadow);
            
            mapView.sprites.addElement(merchantSprite);
            
            mapView.sprites.addElement(tomNpc);
            
            mapView.sprites.addElement(tomShadow);
        } 

        // 检测并处理任务事件
        // 条件: 任务：助人为乐，阶段5
        if (gameState.quests.find("助人为乐") != null && gameState.quests.find("助人为乐").value == 5) {
            // 阻塞输入
            mapView.setInputEnabled(false);
            
            // 添加丽丝精灵
            firstPartySprite.setPosition(196, 217);
            
            playerSprite.setDirection(3);
            
            firstPartySprite.setDirection(1);
            
            // At 助人为乐 stage 5 丽丝 faces direction 1 and the player direction 3, and she is added to
            // the map without any dialogue.
            mapView.sprites.addElement(firstPartySprite);
        }
        
        // The story panel is enabled whatever the quest stages are.
        storyPanel.enabled = true;
    }

    // 事件处理
    public final void onEventA(int id, Object source) {
        // 先交给父类处理
        super.onEventA(id, source);
    
        // 主角接触丽丝时的剧情
        if (source.equals(playerSprite) && gameState.quests.find("助人为乐") != null && gameState.quests.find("助人为乐").value == 4) {
            // 打开文本框
            mapView.screen.add(narration);
            
            // 丽丝转向
            firstPartySprite.setDirection(2);
        
            // This runs only when the event source is the player and 助人为乐 is at stage 4.
            narration.open("修兰特", "丽丝怎么了？", playerSprite, 1);
            
            // Each exchange alternates playerSprite and firstPartySprite, so the speech is tied to
            // each speaker's current position.
            narration.open("丽丝", "没，没什么……", firstPartySprite, 1);
            
            narration.open("修兰特", "你的眼睛都红着，还说没什么？", playerSprite, 1);
            
            narration.open("丽丝", "真，真的没什么，只是……", firstPartySprite, 1);
            
            narration.open("修兰特", "……………………", playerSprite, 1);
            
            narration.open("丽丝", "……………………", firstPartySprite, 1);
            
            narration.open("修兰特", "……丽丝，不要太伤心了，我一定会好好照顾你的。", playerSprite, 1);
            
            narration.open("丽丝", "嗯……", firstPartySprite, 1);
            
            narration.open("修兰特", "哎对了，你看这是什么？", playerSprite, 1);
            
            narration.open("丽丝", "嗯？丝带？", firstPartySprite, 1);
            
            narration.open("修兰特", "今天不是你的生日吗？佣兵团还需要发展，没有多余的钱，而我自己存下来的钱只够买两根丝带，本想趁他们不在的时候送给你的。", playerSprite, 1);
        
            narration.open("丽丝", "嘻~~~谢谢你。", firstPartySprite, 1);
        
            // 显示对话
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            
            // 推进任务阶段
            QuestEntry quest = gameState.quests.find("助人为乐");
            
            // The stage jumps from 4 to 8, so neither this dialogue nor the stage-4 walk in
            // enterScene runs again.
            quest.value = 8;
            
            quest.suffix = "\n现在可以回工会交任务了";
            
            // The flag is set before the party sprites are rebuilt and before input is re-enabled.
            ribbonGiven = true;
        
            // 刷新队伍成员精灵
            rebuildPartySprites();
            
            // 解除输入阻塞
            mapView.setInputEnabled(true);
        }
    }
    
    // 出口处理
    public final void onDialogClosed(int id) {
        // 先交给父类处理
        super.onDialogClosed(id);

        if (sceneHost == null) {
            return;
        }

        // 获取地图入口
        if (id == 0) {
            // Exit 0 records slot 1 and goes to 森林, while exit 1 records slot 0 and goes to 主城;
            // these slots are the ones enterScene tests when placing the player. Any other id does
            // nothing.
            selectedSlot = 1;

            sceneHost.changeScene("森林", mapView.screen);

        }
        
        if (id == 1) {
            selectedSlot = 0;

            sceneHost.changeScene("主城", mapView.screen);

        }
    }
}
