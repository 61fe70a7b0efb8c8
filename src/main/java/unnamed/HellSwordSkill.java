package unnamed;

public final class HellSwordSkill extends Skill{
	public HellSwordSkill(){
		displayName = "地狱剑";
		description = "战士高级技能，增加800点群体伤害，耗蓝36，学习需要等级14";
		jobMask = 1;
		// percent, learnLevel and baseMpCost mirror the 800 damage, level 14 and 36 mana in the description.
		learnLevel = 14;
		percent = 800;
		baseMpCost = 36;
		groupTarget = 1;
		effect = ResourceLoader.loadSprite("/skills", "diyujian.sprite", "xiongShaShiMingZhen.png");
	}
}
