/*
 * Runs one unit's battle turn in two phases. First playTurn fixes the action and its targets,
 * opening WarMenuScreen, SkillPicker, ItemPicker and SelectMenu one at a time; each menu is
 * removed by its id before the next one opens. Items are applied at this point, before any
 * animation plays. Then start() hands the turn to paint, which advances state each frame: 1 plays
 * the action, 2 applies VIP potions, 9 shows their notice, 3 to 5 show escape text, and 8 closes
 * the scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Easygame.yl2.main.GameEngine;

/**
 * Battle turn scene. playTurn picks the leader's action, automatically for team 0 and through
 * menus otherwise. paint then plays that action and steps through the states until close().
 */
public final class BattleFlow
  extends Scene
{
  public static final int warActionId = "warAction".hashCode();
  private BattleUnit[] enemySide;
  private BattleUnit[] partySide;
  private BattleUnit leader;
  private SaveGame player;
  private BattleUnit[] selectedUnits;
  /**
   * Stays -1 until playTurn chooses; paint reacts only to 1 to 5, 8 and 9.
   */
  private int state = -1;
  private Skill currentAction;
  /**
   * Shared by the menus of every turn, so loadAssets must run before a menu-driven turn.
   */
  private static Sprite fightHeadSprite;
  /**
   * Set to true only once the success text of state 3 has finished.
   */
  private boolean escaped = false;
  /**
   * Counts the frames of the current floating text; each text runs from frame 0 to 20.
   */
  private int frame = 0;
  
  public static void loadAssets()
  {
    fightHeadSprite = ResourceLoader.loadSprite("/fightHead", "zhandoujiemian.sprite", "zhandoukuang.png");
  }
  
  public static void releaseAssets()
  {
    fightHeadSprite = null;
  }
  
  public BattleFlow(BattleUnit[] enemySide, BattleUnit[] partySide, BattleUnit leader, SaveGame player)
  {
    super(warActionId);
    this.enemySide = enemySide;
    this.partySide = partySide;
    this.leader = leader;
    this.player = player;
  }
  
  /**
   * Works in two passes: it counts the units whose state is not 2, then copies them in their
   * original order into an array of exactly that size. The result may be empty.
   */
  private static BattleUnit[] filterAlive(BattleUnit[] units) {
      int count = 0;
      for (int i = 0; i < units.length; i++) {
          if (units[i].state != 2) count++;
      }
      BattleUnit[] alive = new BattleUnit[count];
      int j = 0;
      for (int k = 0; k < units.length; k++) {
          if (units[k].state != 2) {
              alive[j++] = units[k];
          }
      }
      return alive;
  }

  /**
   * Blocks until the scene closes and returns whether the escape succeeded. The action is chosen
   * before start() is called.
   */
  public final boolean playTurn()
  {
    // Team 0 attacks a random living enemy with no menu. Only the first four units of
    // partySide are checked.
    if (leader.team == 0)
    {
      int count = 0;
      for (int j = 0; j < 4; j++) {
          if (partySide[j].state != 2 && partySide[j].fighter.getHp() > 0) {
              count++;
          }
      }
      // Picks one living unit by its rank among the living. For example, with only units 1 and 3
      // alive, count is 2, and a pick of 1 selects unit 3.
      int pick = RandomUtil.randomInRange(0, count);
      int n = 0;
      for (int k = 0; k < 4; k++) {
          if (partySide[k].state != 2 && partySide[k].fighter.getHp() > 0) {
              if (n == pick) {
                  selectedUnits = new BattleUnit[1];
                  selectedUnits[0] = partySide[k];
                  break;
              }
              n++;
          }
      }
      currentAction = Skill.getSkill("普通攻击");
      currentAction.reset();
      state = 1;
      // With no living target (a fight begun with the party down) the turn passes, so the
      // battle can end as lost instead of playing an attack on nothing every frame.
      if (selectedUnits == null) state = 8;
    } else {
    	// A cancelled step (no skill or item chosen, or a target index of -1) falls through to a
    	// new action menu, as does any unknown menu index. Only a completed choice leaves the
    	// loop.
    	while (true) {
            WarMenuScreen warMenu = new WarMenuScreen(fightHeadSprite, leader, player);
            screen.add(warMenu);
            // getSelection waits for the player, so the menu is removed only after a choice is
            // made.
            int index = warMenu.getSelection();
            screen.remove(WarMenuScreen.MENU_ID);
            // Index 0 is a plain attack on one living unit of enemySide.
            if (index == 0) {
               BattleUnit[] targets = filterAlive(enemySide);
               SelectMenu targetMenu = new SelectMenu(targets, fightHeadSprite, leader);
               screen.add(targetMenu);
               int pickIndex = targetMenu.getSelectedIndex();
               screen.remove(SelectMenu.menuId);
               if (pickIndex != -1) {
                  selectedUnits = new BattleUnit[1];
                  selectedUnits[0] = targets[pickIndex];
                  currentAction = Skill.getSkill("普通攻击");
                  currentAction.reset();
                  state = 1;
                  break;
               }
            } else if (index == 1) {
               ItemDialog dialog = new ItemDialog();
               InventoryPanel panel = new InventoryPanel(dialog, player, false, (GameEngine) GameEngine.instance);
               SkillPicker skillPicker = new SkillPicker(dialog, panel, player, leader.fighter);
               screen.add(skillPicker);
               Skill picked = skillPicker.getSelection();
               screen.remove(SkillPicker.menuId);
               if (picked != null) {
                  currentAction = picked;
                  currentAction.reset();
                  BattleUnit[] targets = null;
                  // When getTargetSide() is 0, a team-1 leader targets enemySide and any other
                  // leader targets partySide. Otherwise the two sides are swapped.
                  if (currentAction.getTargetSide() == 0) {
                     if (leader.team == 1) {
                        targets = filterAlive(enemySide);
                     } else {
                        targets = filterAlive(partySide);
                     }
                  } else if (leader.team == 0) {
                     targets = filterAlive(enemySide);
                  } else {
                     targets = filterAlive(partySide);
                  }
                  // groupTarget 1 acts on every living target, so no target menu is shown.
                  if (currentAction.groupTarget == 1) {
                     // selectedUnits is then the filtered array itself, so it is empty when no
                     // unit on that side is living.
                     selectedUnits = targets;
                     state = 1;
                     break;
                  }
                  SelectMenu targetMenu = new SelectMenu(targets, fightHeadSprite, leader);
                  screen.add(targetMenu);
                  int pickIndex = targetMenu.getSelectedIndex();
                  screen.remove(SelectMenu.menuId);
                  if (pickIndex != -1) {
                     selectedUnits = new BattleUnit[1];
                     selectedUnits[0] = targets[pickIndex];
                     state = 1;
                     break;
                  }
               }
            } else if (index == 2) {
               ItemDialog dialog = new ItemDialog();
               InventoryPanel panel = new InventoryPanel(dialog, player, false, (GameEngine) GameEngine.instance);
               ItemPicker itemPicker = new ItemPicker(dialog, panel, player, this.player);
               screen.add(itemPicker);
               MenuItem picked = itemPicker.getSelection();
               screen.remove(ItemPicker.menuId);
               if (picked != null) {
                  BattleUnit[] targets = null;
                  // The cast requires the skill registered under this name to be a HealingSkill.
                  HealingSkill itemAction = (HealingSkill) Skill.getSkill("使用药品");
                  currentAction = itemAction;
                  currentAction.reset();
                  // The groupTarget must be set before the check below, because it decides between all
                  // targets and a single one.
                  if (((ConsumableItem) picked).effectType == 1) {
                     itemAction.groupTarget = 1;
                  } else {
                     itemAction.groupTarget = 0;
                  }
                  if (currentAction.getTargetSide() == 0) {
                     if (leader.team == 1) {
                        targets = filterAlive(enemySide);
                     } else {
                        targets = filterAlive(partySide);
                     }
                  } else if (leader.team == 0) {
                     targets = filterAlive(enemySide);
                  } else {
                     targets = filterAlive(partySide);
                  }
                  if (currentAction.groupTarget == 1) {
                     // damage and extraDamage first hold each unit's HP and MP; after the item is
                     // used they become the gains. For example, HP 50 before and 80 after leaves
                     // damage at 30.
                     selectedUnits = targets;
                     for (int i = 0; i < selectedUnits.length; i++) {
                        selectedUnits[i].damage = selectedUnits[i].fighter.getHp();
                        selectedUnits[i].extraDamage = selectedUnits[i].fighter.getMp();
                     }
                     // A group item heals the whole party in one use.
                     ItemActions.useItem(selectedUnits[0].fighter, (ConsumableItem) picked, this.player);
                     for (int i = 0; i < selectedUnits.length; i++) {
                        selectedUnits[i].damage = selectedUnits[i].fighter.getHp() - selectedUnits[i].damage;
                        selectedUnits[i].extraDamage = selectedUnits[i].fighter.getMp() - selectedUnits[i].extraDamage;
                     }
                     state = 1;
                     break;
                  }
                  // A single-target item is used only after a target is picked, so cancelling here
                  // consumes nothing.
                  SelectMenu targetMenu = new SelectMenu(targets, fightHeadSprite, leader);
                  screen.add(targetMenu);
                  int pickIndex = targetMenu.getSelectedIndex();
                  screen.remove(SelectMenu.menuId);
                  if (pickIndex != -1) {
                     selectedUnits = new BattleUnit[1];
                     selectedUnits[0] = targets[pickIndex];
                     selectedUnits[0].damage = selectedUnits[0].fighter.getHp();
                     selectedUnits[0].extraDamage = selectedUnits[0].fighter.getMp();
                     ItemActions.useItem(selectedUnits[0].fighter, (ConsumableItem) picked, this.player);
                     // Quest states are refreshed between using the item and computing the gain.
                     MapScene.updateQuestStates();
                     selectedUnits[0].damage = selectedUnits[0].fighter.getHp() - selectedUnits[0].damage;
                     selectedUnits[0].extraDamage = selectedUnits[0].fighter.getMp() - selectedUnits[0].extraDamage;
                     state = 1;
                     break;
                  }
               }
            } else if (index == 3) {
               // Both are reset before the text states, so the message starts at mid-screen and
               // escaped stays false unless state 3 completes.
               frame = 0;
               escaped = false;
               // Escape can only succeed when BattleScene.canEscape is set. A result of 0 from
               // randomInRange(0, 2) means success.
               if (BattleScene.canEscape) {
                  if (RandomUtil.randomInRange(0, 2) == 0) {
                     state = 3;
                     break;
                  } else {
                     state = 4;
                     break;
                  }
               }
               state = 5;
               break;
            }            	
        } 
    }
    start();
    return escaped;
  }
  
  public final void paint(Graphics g)
  {
    switch (state) {
    case 1: 
      // Plays one step of the animation per frame until the action reports that it is finished.
      currentAction.playAnimation(g, leader, selectedUnits);
       if (currentAction.isFinished()) {
          state = 2;
          return;
       }
      break;
    
    
    case 2: 
    	// After a team-0 turn, every living unit of partySide uses the VIP potions in
    	// player.inventory. Any use shows a notice before the
    	// scene finishes.
    	boolean used = false;
        // This branch never runs for a menu-driven turn, because menus are used only when
        // leader.team is not 0. Such a turn therefore goes from state 2 straight to state 8,
        // including after escape text.
        if (leader.team == 0) {
           // As in playTurn, only the four slots of partySide are visited.
           for (int k = 0; k < 4; k++) {
               if ((partySide[k].state != 2) && ((partySide[k].fighter == null) || (partySide[k].fighter.getHp() > 0)))
               {
                  // automatically apply the player's VIP potions to this unit
                  Character fighter = partySide[k].fighter;
                  boolean applied = false;
                  int n = 0;
                  // n advances only when the entry stays, because removeElementAt shifts the next
                  // entry into position n. Each stack is thus tried once per unit, and several
                  // stacks may be used on the same unit.
                  while (n < player.inventory.items.size()) {
                     MenuItem entry = (MenuItem) player.inventory.items.elementAt(n);
                     // Entries that are not ShopItems, and any labelled 传送石, are never consumed
                     // here.
                     if (!(entry instanceof ShopItem) || entry.label.equals("传送石")) {
                        n++;
                        continue;
                     }
                     ShopItem potion = (ShopItem) entry;
                     // effectType 1 restores HP and effectType 2 restores MP; any other ShopItem
                     // is passed over.
                     if (potion.effectType == 1) {
                        // A potion is skipped only when it would overflow the maximum and the unit
                        // is above half; otherwise the gain is clamped to the maximum. For
                        // example, with max 100, HP 40 and a potion of 80, HP becomes 100; at HP
                        // 90 a potion of 20 is kept.
                        if (fighter.getHp() + potion.effectValue > fighter.getMaxHp() && fighter.getHp() > fighter.getMaxHp() / 2) {
                           n++;
                           continue;
                        }
                        fighter.hp += fighter.getHp() + potion.effectValue <= fighter.getMaxHp() ? potion.effectValue : fighter.getMaxHp() - fighter.getHp();
                        applied = true;
                        // count is the stack size, and the entry leaves the inventory when it
                        // drops below 1.
                        potion.count--;
                        if (potion.count < 1) {
                           player.inventory.items.removeElementAt(n);
                           continue;
                        }
                        n++;
                        continue;
                     }
                     if (potion.effectType == 2) {
                        if (fighter.getMp() + potion.effectValue > fighter.getMaxMp() && fighter.getMp() > fighter.getMaxMp() / 2) {
                           n++;
                           continue;
                        }
                        fighter.mp += fighter.getMp() + potion.effectValue <= fighter.getMaxMp() ? potion.effectValue : fighter.getMaxMp() - fighter.getMp();
                        applied = true;
                        potion.count--;
                        if (potion.count < 1) {
                           player.inventory.items.removeElementAt(n);
                           continue;
                        }
                        n++;
                        continue;
                     }
                     n++;
                  }
                  if (applied) {
                     used = true;
                  }
               }
           }
        }
        // Any use on any unit leads to the notice before the scene closes.
        if (used) {
           frame = 0;
           state = 9;
           return;
        }
          state = 8;
     return;
      
    case 3: 
      if (frame > 20) {
         state = 2;
         escaped = true;
         return;
      }
      // Each text is drawn in black and again 1 pixel higher in colour, which gives a shadow. The
      // text rises 2 pixels per frame.
      g.setColor(0);
      g.drawString("-= 逃跑成功 =-", (GameConfig.screenWidth - GameConfig.textFont.stringWidth("-= 逃跑失败 =-")) / 2, 
    (GameConfig.screenHeight / 2 - (frame << 1)), 0);
      // Green marks success, as it does for the VIP notice.
      g.setColor(65280);
      g.drawString("-= 逃跑成功 =-", (GameConfig.screenWidth - GameConfig.textFont.stringWidth("-= 逃跑失败 =-")) / 2, 
    (GameConfig.screenHeight / 2 - (frame << 1)) - 1, 0);
      frame += 1;
      return;
      
    case 4: 
      if (frame > 20) {
         state = 2;
         // A failed or blocked escape still uses up the turn by passing through state 2 and
         // closing.
         escaped = false;
         return;
      }
      g.setColor(0);
      g.drawString("-= 逃跑失败 =-", (GameConfig.screenWidth - GameConfig.textFont.stringWidth("-= 逃跑失败 =-")) / 2, 
    (GameConfig.screenHeight / 2 - (frame << 1)), 0);
      // Red marks a failed escape and a blocked one.
      g.setColor(16711680);
      g.drawString("-= 逃跑失败 =-", (GameConfig.screenWidth - GameConfig.textFont.stringWidth("-= 逃跑失败 =-")) / 2, 
    (GameConfig.screenHeight / 2 - (frame << 1)) - 1, 0);
      frame += 1;
      return;
      
    case 5: 
      if (frame > 20) {
         state = 2;
         escaped = false;
         return;
      }
      g.setColor(0);
      g.drawString("-= 不能逃跑 =-", (GameConfig.screenWidth - GameConfig.textFont.stringWidth("-= 逃跑失败 =-")) / 2, 
    (GameConfig.screenHeight / 2 - (frame << 1)), 0);
      g.setColor(16711680);
      g.drawString("-= 不能逃跑 =-", (GameConfig.screenWidth - GameConfig.textFont.stringWidth("-= 逃跑失败 =-")) / 2, 
    (GameConfig.screenHeight / 2 - (frame << 1)) - 1, 0);
      frame += 1;
      return;
      
    case 8: 
      // close() ends the scene, which lets start() in playTurn return.
      close();
      return;
      
    case 9: 
      // The notice is shown for 21 frames after potions were used, and then the scene closes
      // through state 8.
      if (frame > 20) {
         state = 8;
         return;
      }
      g.setColor(0);
      g.drawString("VIP药品被使用", (GameConfig.screenWidth - GameConfig.textFont.stringWidth("VIP药品被使用")) / 2, 
          (GameConfig.screenHeight / 2 - (frame << 1)), 0);
      g.setColor(65280);
      g.drawString("VIP药品被使用", (GameConfig.screenWidth - GameConfig.textFont.stringWidth("VIP药品被使用")) / 2, 
          (GameConfig.screenHeight / 2 - (frame << 1)) - 1, 0);
      frame += 1;
      break;
    }
  }
  
  public final void onInput() {}
  
  public final void onExit() {}
  
  public final void onPress() {}
  
  public final void release() {}
}
