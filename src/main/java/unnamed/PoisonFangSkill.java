/*
 * Skill that, for each target, sets skill damage and may start a 3-turn effect; only casters on
 * team 1 pay its MP cost.
 */
package unnamed;

public final class PoisonFangSkill extends Skill {
	public PoisonFangSkill() {
		this.jobMask = 16;
		displayName = "\u6bd2\u7259";
		description = "盗贼中级技能，增加230点单体伤害，耗蓝35，10%机率使对方不能移动3个回合，学习需要等级8";
		learnLevel = 8;
		percent = 230;
		baseMpCost = 35;
		effect = ResourceLoader.loadSprite("/skills", "duya.sprite", "duYa.png");
	}

	public final int castSkill(Object attacker, Object[] targets) {
		BattleUnit caster = (BattleUnit) attacker;
		BattleUnit[] targetGroup = (BattleUnit[]) targets;

		// A team 1 caster with too little MP gets 0 back, and no target is touched.
		if (caster.team == 1) {
			if (this.getMpCost(caster.fighter) > caster.fighter.getMp()) {
				return 0;
			}
			caster.fighter.mp -= this.getMpCost(caster.fighter);
		}

		for (int i = 0; i < targetGroup.length; i++) {
			targetGroup[i].damage = caster.fighter.skillDamage(this, targetGroup[i].fighter);
			// Only targets whose buffTurns is 0 roll. On a 0 from randomInRange(0, 10) they get 3
			// turns and a turnSpeedLoss equal to their whole turn speed.
			if (targetGroup[i].fighter.buffTurns == 0) {
				if (RandomUtil.randomInRange(0, 10) == 0) {
					targetGroup[i].fighter.buffTurns = 3;
					targetGroup[i].fighter.turnSpeedLoss = targetGroup[i].fighter.getTurnSpeed();
				}
			}
		}

		return 0;
	}
}
