package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Normal attack animation. State 0 sets up, state 1 slides the attacker toward the target, state 2
 * knocks the target back and resets both, and later states go to super.
 */
public final class NormalAttackAction extends Skill {
	
	private int hitIndex = 1;
	private int targetIndex = 0;
	private int stepCount = 1;
	private int attackerStep = 0;

	public NormalAttackAction() {
		jobMask = 31;
		learnLevel = 1;
		displayName = "普通攻击";
	}

	public final void playAnimation(Graphics g, Object attacker, Object[] targets) {
		BattleUnit unit = (BattleUnit)attacker;
		BattleUnit[] tgt = (BattleUnit[])(BattleUnit[])targets;

		switch(state) {
		case 0:
			unit.animated = 1;
			unit.fighter.partner.setDirection(1);
			unit.fighter.partner.setFrameIndex(0);

			// Per-frame steps are 1/7 of dx and 1/5 of dy. With dx 70 and dy 50, the steps are 10
			// and 10, and the slide ends at +50, +50, short of the target in x.
			this.targetIndex = (tgt[0].posX - unit.posX) / 7;
			this.hitIndex = 1;
			this.attackerStep = (tgt[0].posY - unit.posY) / 5;
			this.stepCount = 1;

			unit.fighter.partner.setPosition(unit.posX + this.targetIndex * this.hitIndex, unit.posY + this.attackerStep * this.stepCount);
			state = 1;
			return;
		case 1:
			if(this.hitIndex >= 6) {
				state = 2;
				unit.fighter.partner.nextFrame();
				return;
			}

			unit.fighter.partner.setPosition(unit.posX + this.targetIndex * this.hitIndex, unit.posY + this.attackerStep * this.stepCount);
			++this.hitIndex;
			++this.stepCount;
			return;
		case 2:
			// When the attacker's animation has finished, both units return to their base
			// positions and the state moves past 2 to the default branch.
			if(unit.fighter.partner.getFrameIndex() == 0) {
				unit.fighter.partner.setDirection(0);
				unit.fighter.partner.setPosition(unit.posX, unit.posY);
				tgt[0].fighter.partner.setDirection(0);
				tgt[0].fighter.partner.nextFrame();
				tgt[0].fighter.partner.setPosition(tgt[0].posX, tgt[0].posY);
				tgt[0].animated = 0;
				unit.animated = 0;
				state = 4;
			}

			unit.fighter.partner.nextFrame();
			// The knockback lasts the first 4 frames of the attack animation: 4 px left when the
			// target is on team 0, otherwise 4 px right.
			if(unit.fighter.partner.getFrameIndex() > unit.fighter.partner.getFrameCount() - 4) {
				tgt[0].animated = 1;
				tgt[0].fighter.partner.setDirection(3);
				tgt[0].fighter.partner.nextFrame();
				if(tgt[0].team == 0) {
					tgt[0].fighter.partner.setPosition(tgt[0].posX - 4, tgt[0].posY);
					return;
				}

				tgt[0].fighter.partner.setPosition(tgt[0].posX + 4, tgt[0].posY);
			}
			break;
		default:
			super.playAnimation(g, attacker, targets);
		}
	}

	/**
	 * Damage is the target's hp before the attack minus its hp after. Always returns 0.
	 */
	public final int castSkill(Object attacker, Object[] targets) {
		BattleUnit unit = (BattleUnit)attacker;
		BattleUnit[] tgt = (BattleUnit[])(BattleUnit[])targets;

		for(int i = 0; i < tgt.length; ++i) {
			tgt[i].damage = tgt[i].fighter.getHp();
			unit.fighter.attackTarget(tgt[i].fighter);
			tgt[i].damage -= tgt[i].fighter.getHp();
		}

		return 0;
	}
}
