/*
 * Defines a skill that damages each target and slows each target that has no running buff. Only
 * casters on team 1 pay MP.
 */
package unnamed;

/**
 * 狙击技能类，造成单体伤害并降低对方速度
 *
 */
public final class RangedSkill extends Skill {
    public RangedSkill() {
        this.jobMask = 8;
        this.displayName = "狙击";
        this.description = "弓箭手初级技能，增加160点单体伤害，耗蓝11，降低对方速度7，学习需要等级2";
        this.learnLevel = 2;
        this.percent = 60;
        this.baseMpCost = 11;
        this.effect = ResourceLoader.loadSprite("/skills", "juji.sprite", "juji.png");
    }

    public final int castSkill(Object caster, Object[] targets) {
        BattleUnit casterUnit = (BattleUnit) caster;
        BattleUnit[] targetUnits = (BattleUnit[]) targets;
        // Only team 1 casters are checked and charged for MP. If the cost is more than their MP,
        // nothing happens and 0 is returned.
        if (casterUnit.team == 1) {
            if (this.getMpCost(casterUnit.fighter) > casterUnit.fighter.getMp()) {
                //not enough mana
                return 0;
            }
            casterUnit.fighter.mp -= this.getMpCost(casterUnit.fighter);
        }
        for (int i = 0; i < targetUnits.length; i++) {
            targetUnits[i].damage = casterUnit.fighter.skillDamage(this, targetUnits[i].fighter);
            // The slow only lands when buffTurns is 0, so a target that is already slowed keeps
            // its current loss until that runs out, and the 5 turns do not restart.
            if (targetUnits[i].fighter.buffTurns == 0) {
                targetUnits[i].fighter.buffTurns = 5;
                // The reduction is capped at 8, and below that the target keeps 1 speed. Speed 5
                // gives a loss of 4.
                targetUnits[i].fighter.turnSpeedLoss = (targetUnits[i].fighter.getTurnSpeed() > 8) ? 8 : targetUnits[i].fighter.getTurnSpeed() - 1;
            }
        }
        // The return value is 0 on every path, whether or not the skill took effect.
        return 0;
    }
}
