/*
 * Skill defined only by its stats and effect sprite: jobMask 1, learn level 8, percent 360, MP
 * cost 17.
 */
package unnamed;

public final class HolyLightSkill extends Skill {
	public HolyLightSkill() {
		displayName = "\u5723\u5149";
		description = "战士中级技能，增加360点单体伤害，耗蓝17，学习需要等级8";
		this.jobMask = 1;
		this.learnLevel = 8;
		this.percent = 360;
		this.baseMpCost = 17;
		this.effect = ResourceLoader.loadSprite("/skills", "light.sprite", "light.png");
	}
}
