/*
 * Defines a single-target rogue skill whose cast sets each target's damage from the caster's
 * skillDamage and may take away the target's turn speed for three turns.
 */
package unnamed;

public final class DoubleStrikeSkill extends Skill {
	public DoubleStrikeSkill() {
		jobMask = 16 ;
		displayName = "二连斩";
		description = "盗贼初级技能，增加75点单体伤害，耗蓝11，10%机率使对方不能移动3个回合，学习需要等级2";
		learnLevel = 2;
		percent = 75;
		baseMpCost = 11;
		effect = ResourceLoader.loadSprite("/skills", "2lianzhan.sprite", "2lianzhan.png");
	}

	/**
	 * Returns 0 on every path; a player caster short on mana leaves all targets untouched.
	 */
	public final int castSkill(Object caster, Object targets[]) {
		BattleUnit casterUnit = (BattleUnit)caster;
		BattleUnit targetUnits[] = (BattleUnit[])targets;
		// only the player's side pays the mana cost
		if(casterUnit.team == 1) {
			if(getMpCost(casterUnit.fighter) > casterUnit.fighter.getMp())
				return 0;
			casterUnit.fighter.mp -= getMpCost(casterUnit.fighter);
		}
		for(int i = 0; i < targetUnits.length; i++){
			targetUnits[i].damage =  casterUnit.fighter.skillDamage(this, targetUnits[i].fighter);
			// 1 in 10 chance to immobilise the target for 3 turns
			if(targetUnits[i].fighter.buffTurns ==0){
				if(RandomUtil.randomInRange(0, 10) == 0){
					targetUnits[i].fighter.buffTurns = 3;
					targetUnits[i].fighter.turnSpeedLoss = targetUnits[i].fighter.getTurnSpeed();
				}
			}
		}
		return 0;
	}
}
