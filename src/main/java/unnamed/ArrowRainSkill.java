package unnamed;

/**
 * 箭雨 (arrow rain): archer high-tier skill that deals additive single-target damage,
 * costs 46 MP, reduces target speed by 16, and requires level 14.
 */
public final class ArrowRainSkill extends Skill {

	/**
	 * Configures jobMask=8, 箭雨 name and description, learnLevel=14,
	 * percent=570, baseMpCost=46 MP cost, and 箭雨 sprite for rendering.
	 */
	public ArrowRainSkill() {
		this.jobMask = 8;
		this.displayName = "箭雨";
		this.description = "弓箭手高级技能，增加570点单体伤害，耗蓝46，降低对方速度16，学习需要等级14";
		this.learnLevel = 14;
		this.percent = 570;
		this.baseMpCost = 46;
		this.effect = ResourceLoader.loadSprite("/skills", "jianyu.sprite", "jianyu.png");
	}

	/**
	 * Damages all targets and reduces target speed by up to 16
	 * for 5 turns if not already affected.
	 *
	 * @param owner  source character
	 * @param target array of target fighters
	 * @return 0 after successful invocation, or 0 if MP is insufficient (player only)
	 */
	@Override
	public final int castSkill(Object owner, Object[] target) {
		BattleUnit caster = (BattleUnit) owner;
		BattleUnit[] targets = (BattleUnit[]) target;
		
		// Only team 1 pays MP. Too little MP gives 0 with no damage and no slow.
		if (caster.team == 1) {
			if (getMpCost(caster.fighter) > caster.fighter.getMp()) {
				return 0;
			}
			caster.fighter.mp -= getMpCost(caster.fighter);
		}

		for (int i = 0; i < targets.length; i++) {
			targets[i].damage = caster.fighter.skillDamage(this, targets[i].fighter);
			// The slow is applied only when no buff is running, so a new cast neither stacks nor
			// refreshes it.
			if (targets[i].fighter.buffTurns == 0) {
				targets[i].fighter.buffTurns = 5;
				// The loss is at most 16 and leaves at least 1 turnSpeed. turnSpeed 10 gives a loss
				// of 9, and turnSpeed 40 gives 16.
				targets[i].fighter.turnSpeedLoss = targets[i].fighter.getTurnSpeed() > 16 ? 16 : targets[i].fighter.getTurnSpeed() - 1;
			}
		}
		return 0;
	}
	
}
