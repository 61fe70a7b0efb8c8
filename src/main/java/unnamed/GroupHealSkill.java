package unnamed;

/**
 * 群疗: the priest's mid-tier skill. It heals every living member of the caster's side at once
 * (groupTarget 1), with HealSkill's target side, heal and sprite.
 */
public final class GroupHealSkill extends HealSkill {
	public GroupHealSkill() {
		displayName = "群疗";
		description = "牧师中级技能，全体增加生命160点，耗蓝25，学习需要等级8";
		learnLevel = 8;
		percent = 160;
		baseMpCost = 25;
		groupTarget = 1;
	}
}
