/*
 * Defines a skill whose constructor sets its learning level, damage percent, MP cost and effect
 * sprite. castSkill takes MP from a team-1 caster, sets each target's damage from the caster's
 * skillDamage, and starts a five-turn speed loss on targets whose buffTurns is zero.
 */
package unnamed;

/**
 * 火焰箭 - 弓箭手的技能
 *
 * 对目标造成伤害，并在目标没有持续效果时降低其属性。
 */
public final class ArrowSkill extends Skill {

    public ArrowSkill() {
        jobMask = 8;
        displayName = "火焰箭";
        description = "弓箭手中级技能，增加270点单体伤害，耗蓝30，降低对方速度12，学习需要等级8";
        learnLevel = 8;
        percent = 270;
        baseMpCost = 30;
        effect = ResourceLoader.loadSprite("/skills", "huoyanjianp.sprite", "huoyanjian.png");
    }

    /**
     * 己方施放时先扣除MP（不足则不生效），再对每个目标造成伤害
     */
    public int castSkill(Object caster, Object[] targets) {
        BattleUnit self = (BattleUnit) caster;
        BattleUnit[] enemies = (BattleUnit[]) targets;
        if (self.team == 1) {
            // Only team 1 pays MP, so any other team casts for free. A shortfall returns before
            // any target is touched.
            if (getMpCost(self.fighter) > self.fighter.getMp()) {
                return 0;
            } else {
                self.fighter.mp = self.fighter.mp - getMpCost(self.fighter);
            }
        }
        // 对每个目标造成伤害
        for (int i = 0; i < enemies.length; i++) {
            // The damage is stored on the target unit and is not subtracted from HP here.
            enemies[i].damage = self.fighter.skillDamage(this, enemies[i].fighter);

            // 目标没有持续效果时，施加5回合的属性下降
            if (enemies[i].fighter.buffTurns == 0) {
                enemies[i].fighter.buffTurns = 5;
                // turnSpeed above 12 loses 12. Otherwise it loses turnSpeed minus 1, e.g. 10 loses 9
                // and keeps 1.
                enemies[i].fighter.turnSpeedLoss = (enemies[i].fighter.getTurnSpeed() > 12) ? 12 : enemies[i].fighter.getTurnSpeed() - 1;
            }
        }

        // Always returns 0. Damage is passed back through each target's damage.
        return 0;
    }
}
