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
	 * The caster must be a BattleUnit and the targets a BattleUnit array whose fighters are all
	 * non-null. Every target is hit. The method always returns 0, even when it bails out for lack
	 * of mp.
	 */
	public final int castSkill(Object caster, Object attacked[]) {
		BattleUnit warplayer = (BattleUnit)caster;
		BattleUnit warenemy[] = (BattleUnit[])attacked;
		// only the player's side pays the mana cost
		if(warplayer.team == 1) {
			// Not enough mp means no target is touched.
			if(getMpCost(warplayer.fighter) > warplayer.fighter.getMp())
				return 0;
			warplayer.fighter.mp -= getMpCost(warplayer.fighter);
		}
		for(int i = 0; i < warenemy.length; i++){
			warenemy[i].damage =  warplayer.fighter.skillDamage(this, warenemy[i].fighter);
			int rand = 0;
			// 1 in 10 chance to immobilise the target for 3 turns
			if(warenemy[i].fighter.buffTurns ==0){
				if((rand = RandomUtil.randomInRange(0, 10)) == 0){
					warenemy[i].fighter.buffTurns = 3;
					warenemy[i].fighter.strengthLoss = warenemy[i].fighter.getStrength();
				}
			}
		}
		return 0;
	}
}
