/*
 * Skill whose animation is a state machine stepped once per paint call and whose effect sets each
 * target's damage to a fixed 3000 and subtracts it from HP. playAnimation poses the caster and
 * plays one cycle of its sprite. It then loops the effect over every target while shaking enemy
 * sprites, calls castSkill, and floats the damage numbers upward. The state, frameCount and effect
 * fields are shared between the two methods across calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

	public final class FixedDamageSkill extends Skill {
	/**
	 * Horizontal shake that flips between -2 and 2 on each effect step and is subtracted from
	 * enemy targets' x.
	 */
	private int shakeOffset;

	public FixedDamageSkill() {
		shakeOffset = -2;
		this.jobMask = 31;
		displayName = "\u5fc5\u6740\u6280";
		description = "3000\u70b9HP\u56fa\u5b9a\u4f24\u5bb3" + ",\u4e0d\u4f1a\u56e0\u4e3a\u4f7f\u7528\u4eba\u7269\u7684\u5c5e\u6027\u6539\u53d8" + ",\u4f46\u662f\u6709\u6b21\u6570\u9650\u5236" + ",\u5982\u679c\u7528\u5b8c\u53ef\u4ee5\u8d2d\u4e70\u6280\u80fd\u77f3\u8fdb\u884c\u8865\u5145";
		learnLevel = 1;
		percent = 3000;
		baseMpCost = 0;
		groupTarget = 1;
		effect = ResourceLoader.loadSprite("/skills", "huoLong.sprite", "huoLong.png");
	}

	public final void playAnimation(Graphics g, Object attacker, Object[] targets) {
		BattleUnit caster = (BattleUnit) attacker;
		BattleUnit[] targetGroup = (BattleUnit[]) targets;

		switch (state) {
			case 0:
				caster.animated = 1;
				caster.fighter.battleSprite.setDirection(2);
				caster.fighter.battleSprite.setFrameIndex(0);
				caster.fighter.battleSprite.paint(g, 0, 0);
				state = 1;
				break;
			case 1:
				caster.fighter.battleSprite.nextFrame();
				caster.fighter.battleSprite.paint(g, 0, 0);
				// State 1 ends when the caster's frame index wraps back to 0, that is, after one
				// full sprite cycle.
				if (caster.fighter.battleSprite.getFrameIndex() == 0) {
					state = 2;
				}
				break;
			case 2:
				caster.fighter.battleSprite.setDirection(0);
				effect.setDirection(0);
				effect.setFrameIndex(0);
				state = 3;
				// frameCount is reused: in state 3 it counts full effect loops, and in states 5
				// and 7 it counts frames of rising numbers.
				frameCount = 0;
				break;
			case 3:
				effect.nextFrame();
				for (int i = 0; i < targetGroup.length; i++) {
					targetGroup[i].animated = 1;
					// Every target is marked animated, but only targets on a different team from
					// the caster get the hit pose and the shake.
					if (caster.team != targetGroup[i].team) {
						targetGroup[i].animated = 1;
						targetGroup[i].fighter.battleSprite.setDirection(3);
						targetGroup[i].fighter.battleSprite.nextFrame();
						targetGroup[i].fighter.battleSprite.setPosition(
							targetGroup[i].posX - shakeOffset,
							targetGroup[i].posY
						);
					}
				}
				if (effect.getFrameIndex() == 0) {
					frameCount++;
				}
				// Two returns of the effect to frame 0 end the hit phase, and the targets are put
				// back at their unshaken positions.
				if (frameCount >= 2) {
					caster.animated = 0;
					for (int i = 0; i < targetGroup.length; i++) {
						targetGroup[i].animated = 0;
						targetGroup[i].fighter.battleSprite.setDirection(0);
						targetGroup[i].fighter.battleSprite.setPosition(
							targetGroup[i].posX,
							targetGroup[i].posY
						);
					}
					frameCount = 0;
					state = 4;
				} else {
					shakeOffset = shakeOffset < 0 ? 2 : -2;
					for (int i = 0; i < targetGroup.length; i++) {
						effect.setPosition(
							targetGroup[i].fighter.battleSprite.x,
							targetGroup[i].fighter.battleSprite.y
						);
						effect.paint(g, 0, 0);
					}
					for (int i = 0; i < targetGroup.length; i++) {
						targetGroup[i].fighter.battleSprite.paint(g, 0, 0);
					}
				}
				break;
			case 4:
				for (int i = 0; i < targetGroup.length; i++) {
					targetGroup[i].animated = 0;
				}
				// castSkill in this class always returns 0, so state 5 follows; the branches to 7
				// and 8 apply to other return values.
				int damageState = castSkill(attacker, targets);
				if (damageState == 0) {
					state = 5;
				} else if (damageState == 1) {
					state = 7;
				} else {
					state = 8;
				}
				break;
			case 5:
				// Numbers rise 4 px a frame for 10 frames; at frameCount 9 the text is drawn 30 +
				// 36 = 66 px above posY.
				if (frameCount < 10) {
					for (int i = 0; i < targetGroup.length; i++) {
						numberFontRed.drawText(
							g,
							"" + targetGroup[i].damage,
							targetGroup[i].posX - 20,
							targetGroup[i].posY - 30 - (frameCount << 2)
						);
					}
					frameCount++;
				} else {
					state = 6;
				}
				break;
			case 7:
				// Here the numbers rise 1 px a frame over 40 frames; with both damage and
				// extraDamage set, the red figure is drawn 10 px above the green one.
				if (frameCount < 40) {
					for (int i = 0; i < targetGroup.length; i++) {
						if (targetGroup[i].damage != 0 && targetGroup[i].extraDamage != 0) {
							numberFontRed.drawText(
								g,
								"" + targetGroup[i].damage,
								targetGroup[i].posX - 20,
								targetGroup[i].posY - 40 - frameCount
							);
							numberFontGreen.drawText(
								g,
								"" + targetGroup[i].extraDamage,
								targetGroup[i].posX - 20,
								targetGroup[i].posY - 30 - frameCount
							);
						} else if (targetGroup[i].damage != 0) {
							numberFontGreen.drawText(
								g,
								"" + targetGroup[i].damage,
								targetGroup[i].posX - 20,
								targetGroup[i].posY - 30 - frameCount
							);
						} else if (targetGroup[i].extraDamage != 0) {
							numberFontGreen.drawText(
								g,
								"" + targetGroup[i].extraDamage,
								targetGroup[i].posX - 20,
								targetGroup[i].posY - 30 - frameCount
							);
						}
					}
					frameCount++;
				} else {
					state = 6;
				}
				break;
		}
	}

	public final int castSkill(Object attacker, Object[] targets) {
		BattleUnit[] targetGroup = (BattleUnit[]) targets;
		for (int i = 0; i < targetGroup.length; i++) {
			targetGroup[i].damage = 3000;
			targetGroup[i].fighter.hp -= 3000;
			// HP is clamped at 0, so a target with 1200 HP ends at 0, not -1800.
			if (targetGroup[i].fighter.hp < 0) {
				targetGroup[i].fighter.hp = 0;
			}
		}
		return 0;
	}
}
