/*
 * Base for battle skills. A static block loads two digit fonts and fills a table that maps each
 * skill's name to one shared instance, which getSkill looks up. playAnimation is called repeatedly
 * with a caster BattleUnit and an array of targets. It moves state through the caster's cast
 * animation, the effect drawn over each target while opposing units flinch, a single castSkill
 * call, and then rising numbers; isFinished becomes true at state 6. Since state and frameCount
 * live on the shared instance, reset must run before each new use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 技能系统基类：静态注册所有技能实例，提供动画播放和伤害计算框架
public abstract class Skill {
   public static SyncedTable skills;
   protected static BitmapFont numberFontGreen;
   protected static BitmapFont numberFontRed;
   public int groupTarget = 0; // 1 = 作用于全体目标
   public String displayName;
   public String description;
   public int learnLevel;
   public int jobMask;
   public int percent; // 伤害或治疗的百分比
   public int baseMpCost;
   public Sprite effect;
   public int state = 0; // 动画阶段
   public int frameCount;

   static {
      // 加载数字字体资源
      numberFontGreen = new BitmapFont(ResourceLoader.loadImage("/warPlayer", "green.png"), "0123456789", 16, 18);
      numberFontRed = new BitmapFont(ResourceLoader.loadImage("/warPlayer", "red.png"), "0123456789", 16, 18);

      // 注册所有技能到全局表中
      skills = new SyncedTable();
      skills.put("普通攻击", new NormalAttackAction());
      skills.put("使用药品", new HealingSkill());
      skills.put("十字斩", new MeleeSkill());
      skills.put("圣光", new HolyLightSkill());
      skills.put("地狱剑", new HellSwordSkill());
      skills.put("火球", new FireballSkill());
      skills.put("冰刺", new IceSpikeSkill());
      skills.put("爆炎阵", new ExplosiveArraySkill());
      skills.put("治疗", new HealSkill());
      skills.put("群疗", new GroupHealSkill());
      skills.put("惩罚之光", new HolyPunishSkill());
      skills.put("狙击", new RangedSkill());
      skills.put("火焰箭", new ArrowSkill());
      skills.put("箭雨", new ArrowRainSkill());
      skills.put("二连斩", new DoubleStrikeSkill());
      skills.put("毒牙", new PoisonFangSkill());
      skills.put("冰冻地狱", new FrostHellSkill());
      skills.put("必杀技", new FixedDamageSkill());
   }

   // 根据名称获取技能实例
   public static Skill getSkill(String name) {
      return (Skill)skills.get(name);
   }

   // 根据角色等级计算技能消耗
   public final int getMpCost(Character member) {
      // Shift binds looser than subtraction, so this is (level - learnLevel) * 2 + baseMpCost. For
      // example, level 10, learnLevel 4, baseMpCost 3 gives 15.
      return (member.level - this.learnLevel << 1) + this.baseMpCost;
   }

   // 0 = 作用于对方，1 = 作用于己方；默认返回 0
   public int getTargetSide() {
      return 0;
   }

   // 重置动画状态
   public final void reset() {
      // Needed before each cast, because every caster uses the same instance per skill.
      this.frameCount = 0;
      this.state = 0;
   }

   // 播放技能动画，操作 BattleUnit 对象
   public void playAnimation(Graphics g, Object caster, Object[] targets) {
      BattleUnit casterUnit = (BattleUnit)caster; // 施放者
      BattleUnit[] targetUnits = (BattleUnit[])targets; // 目标数组

      switch(this.state) {
      case 0:
         // 阶段0：施放者进入施法动画
         casterUnit.animated = 1;
         casterUnit.fighter.battleSprite.setDirection(2);
         casterUnit.fighter.battleSprite.setFrameIndex(0);
         casterUnit.fighter.battleSprite.paint(g, 0, 0);
         this.state = 1;
         break;
      case 1:
         // 阶段1：施法动画播放中
         casterUnit.fighter.battleSprite.nextFrame();
         casterUnit.fighter.battleSprite.paint(g, 0, 0);
         // Stage 1 ends when the caster's frame index comes back to 0 after nextFrame.
         if(casterUnit.fighter.battleSprite.getFrameIndex() == 0) {
            this.state = 2;
         }
         break;
      case 2:
         // 阶段2：准备特效
         casterUnit.fighter.battleSprite.setDirection(0);
         this.effect.setDirection(0);
         this.effect.setFrameIndex(0);
         this.state = 3;
         break;
      case 3:
         // 阶段3：特效播放中，目标受击动画
         this.effect.nextFrame();
         int i;
         // Targets react only in the effect's last two frames. With 10 frames, only indices 8 and
         // 9 pass the check > 7.
         if(this.effect.getFrameIndex() > this.effect.getFrameCount() - 3) {
            for(i = 0; i < targetUnits.length; ++i) {
               // Only units on the other team flinch. They are nudged 4 pixels, left for team 0
               // and right otherwise, and put back in the frame-0 branch below.
               if(casterUnit.team != targetUnits[i].team) {
                  // 非本方：播放受击动画
                  targetUnits[i].animated = 1;
                  targetUnits[i].fighter.battleSprite.setDirection(3);
                  targetUnits[i].fighter.battleSprite.nextFrame();
                  if(targetUnits[i].team == 0) {
                     targetUnits[i].fighter.battleSprite.setPosition(targetUnits[i].posX - 4, targetUnits[i].posY);
                  } else {
                     targetUnits[i].fighter.battleSprite.setPosition(targetUnits[i].posX + 4, targetUnits[i].posY);
                  }
               }
            }
         }

         // A frame index back at 0 means the effect has wrapped, so every unit's animation flag
         // and sprite position are reset before settling.
         if(this.effect.getFrameIndex() == 0) {
            // 特效播放完毕，过渡到伤害数字显示
            casterUnit.animated = 0;

            for(i = 0; i < targetUnits.length; ++i) {
               targetUnits[i].animated = 0;
               targetUnits[i].fighter.battleSprite.setDirection(0);
               targetUnits[i].fighter.battleSprite.setPosition(targetUnits[i].posX, targetUnits[i].posY);
            }

            this.state = 4;
         } else {
            // While the effect runs, the one effect sprite is moved to each target's sprite
            // position and drawn there.
            for(i = 0; i < targetUnits.length; ++i) {
               this.effect.setPosition(targetUnits[i].fighter.battleSprite.x, targetUnits[i].fighter.battleSprite.y);
               this.effect.paint(g, 0, 0);
            }
         }
         break;
      case 4:
         // 阶段4：调用技能结算（castSkill 计算伤害/回复）
         int result;
         // castSkill runs once, in this single stage-4 call. A result of 0 leads to the red-number
         // stage 5, 1 to the two-colour stage 7, and anything else to state 8.
         if((result = this.castSkill(caster, targets)) == 0) {
            this.state = 5;
         } else if(result == 1) {
            this.state = 7;
         } else {
            this.state = 8;
         }
         break;
      // 阶段5/7: 渲染伤害/治疗数字，滚动上浮动画
      case 5:
         // 阶段5：显示伤害数字（红色）
         if(this.frameCount < 10) {
            for(i = 0; i < targetUnits.length; ++i) {
               // The numbers rise 4 pixels per call for 10 calls. At frameCount 3 the text sits 42
               // pixels above posY.
               numberFontRed.drawText(g, "" + targetUnits[i].damage, targetUnits[i].posX - 20, targetUnits[i].posY - 30 - (this.frameCount << 2));
            }

            ++this.frameCount;
         } else {
            this.state = 6;
         }
         break;
      case 7:
         // 阶段7：显示数值（两者都有时伤害为红色，其余为绿色）
         if(this.frameCount < 40) {
            for(i = 0; i < targetUnits.length; ++i) {
               if(targetUnits[i].damage != 0 && targetUnits[i].extraDamage != 0) {
                  numberFontRed.drawText(g, "" + targetUnits[i].damage, targetUnits[i].posX - 20, targetUnits[i].posY - 40 - this.frameCount);
                  numberFontGreen.drawText(g, "" + targetUnits[i].extraDamage, targetUnits[i].posX - 20, targetUnits[i].posY - 30 - this.frameCount);
               } else if(targetUnits[i].damage != 0) {
                  numberFontGreen.drawText(g, "" + targetUnits[i].damage, targetUnits[i].posX - 20, targetUnits[i].posY - 30 - this.frameCount);
               } else if(targetUnits[i].extraDamage != 0) {
                  numberFontGreen.drawText(g, "" + targetUnits[i].extraDamage, targetUnits[i].posX - 20, targetUnits[i].posY - 30 - this.frameCount);
               }
            }

            ++this.frameCount;
         } else {
            this.state = 6;
         }
      }

   }

   // 技能施放逻辑：扣除法力值，计算伤害，返回状态码
   public int castSkill(Object caster, Object[] targets) {
      // 参数是 BattleUnit
      BattleUnit casterUnit = (BattleUnit)caster; // 施放者
      BattleUnit[] targetUnits = (BattleUnit[])targets; // 目标数组
      // Only team 1 casters pay MP; casters on other teams use the skill without any cost check.
      if(casterUnit.team == 1) {
         // 队伍1：检查法力值，扣除技能消耗
         if(this.getMpCost(casterUnit.fighter) > casterUnit.fighter.getMp()) {
            return 0; // 法力不足
         }

         casterUnit.fighter.mp -= this.getMpCost(casterUnit.fighter);
      }

      // 对每个目标结算伤害
      for(int i = 0; i < targetUnits.length; ++i) {
         // Each target's damage field comes from the caster's skillDamage for this skill, and the
         // number stages of playAnimation read it afterwards.
         targetUnits[i].damage = casterUnit.fighter.skillDamage(this, targetUnits[i].fighter);
      }

      // The base version always returns 0, which playAnimation maps to the red-number stage 5.
      return 0;
   }

   // 判断技能动画是否播放完毕
   public final boolean isFinished() {
      if(this.state == 6) {
         return true;
      } else {
         return false;
      }
   }
}
