package unnamed;

/**
 * 惩罚之光: the priest's high-tier attack. Sets data only, so casting and animation come from
 * Skill.
 */
public final class HolyPunishSkill extends Skill {
	public HolyPunishSkill() {
		displayName = "惩罚之光";
		description = "牧师高级技能，增加600点单体伤害，耗蓝40，学习需要等级14";
		this.jobMask = 4;
		this.learnLevel = 14;
		this.percent = 600;
		this.baseMpCost = 40;
		this.effect = ResourceLoader.loadSprite("/skills", "light.sprite", "light.png");
	}
}
