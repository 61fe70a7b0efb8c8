/*
 * Plays a melee attack as a state machine that advances once per playAnimation call, and applies
 * its damage in castSkill. The attacker steps toward the first target and plays its strike frames
 * while the target recoils. Both then return to their home positions, and from state 4 on the
 * Skill base class takes over. castSkill hits every target and records each target's HP loss.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NormalAttackAction extends Skill {
	
	private int xSteps = 1;
	private int stepX = 0;
	private int ySteps = 1;
	private int stepY = 0;

	public NormalAttackAction() {
		jobMask = 31;
		learnLevel = 1;
		displayName = "普通攻击";
	}

	public final void playAnimation(Graphics g, Object attacker, Object[] targets) {
		BattleUnit unit = (BattleUnit)attacker;
		BattleUnit[] targetUnits = (BattleUnit[])targets;

		switch(state) {
		case 0:
			unit.animated = 1;
			unit.fighter.battleSprite.setDirection(1);
			unit.fighter.battleSprite.setFrameIndex(0);

			// The gap is split into sevenths across and fifths down, and the steps stop at 5. A
			// gap of 140 by 50 gives steps of 20 and 10, ending 100 px across and the full 50 px
			// down.
			this.stepX = (targetUnits[0].posX - unit.posX) / 7;
			this.xSteps = 1;
			this.stepY = (targetUnits[0].posY - unit.posY) / 5;
			this.ySteps = 1;

			unit.fighter.battleSprite.setPosition(unit.posX + this.stepX * this.xSteps, unit.posY + this.stepY * this.ySteps);
			state = 1;
			return;
		case 1:
			if(this.xSteps >= 6) {
				state = 2;
				unit.fighter.battleSprite.nextFrame();
				return;
			}

			unit.fighter.battleSprite.setPosition(unit.posX + this.stepX * this.xSteps, unit.posY + this.stepY * this.ySteps);
			++this.xSteps;
			++this.ySteps;
			return;
		case 2:
			// Frame index 0 means the strike animation has wrapped, so both units are put back and
			// state 4 hands control to the base class.
			if(unit.fighter.battleSprite.getFrameIndex() == 0) {
				unit.fighter.battleSprite.setDirection(0);
				unit.fighter.battleSprite.setPosition(unit.posX, unit.posY);
				targetUnits[0].fighter.battleSprite.setDirection(0);
				targetUnits[0].fighter.battleSprite.nextFrame();
				targetUnits[0].fighter.battleSprite.setPosition(targetUnits[0].posX, targetUnits[0].posY);
				targetUnits[0].animated = 0;
				unit.animated = 0;
				state = 4;
			}

			unit.fighter.battleSprite.nextFrame();
			// The knockback lasts the first 4 frames of the attack animation: 4 px left when the
			// target is on team 0, otherwise 4 px right.
			if(unit.fighter.battleSprite.getFrameIndex() > unit.fighter.battleSprite.getFrameCount() - 4) {
				targetUnits[0].animated = 1;
				targetUnits[0].fighter.battleSprite.setDirection(3);
				targetUnits[0].fighter.battleSprite.nextFrame();
				if(targetUnits[0].team == 0) {
					targetUnits[0].fighter.battleSprite.setPosition(targetUnits[0].posX - 4, targetUnits[0].posY);
					return;
				}

				targetUnits[0].fighter.battleSprite.setPosition(targetUnits[0].posX + 4, targetUnits[0].posY);
			}
			break;
		default:
			super.playAnimation(g, attacker, targets);
		}
	}

	public final int castSkill(Object attacker, Object[] targets) {
		BattleUnit unit = (BattleUnit)attacker;
		BattleUnit[] targetUnits = (BattleUnit[])targets;

		for(int i = 0; i < targetUnits.length; ++i) {
			// Damage is HP before minus HP after: a target dropping from 120 to 95 records 25.
			targetUnits[i].damage = targetUnits[i].fighter.getHp();
			unit.fighter.attackTarget(targetUnits[i].fighter);
			targetUnits[i].damage -= targetUnits[i].fighter.getHp();
		}

		return 0;
	}
}
