package unnamed;

public final class ExplosiveArraySkill extends Skill{
	public ExplosiveArraySkill(){
		jobMask = 2;
		displayName = "爆炎阵";
		description = "法师高级技能，增加400点群体伤害，耗蓝64，学习需要等级14";
		// percent and learnLevel mirror the 400 damage and level 14 in the description.
		learnLevel = 14;
		percent = 400;
		baseMpCost = 48;
		groupTarget = 1;
		effect = ResourceLoader.loadSprite("/skills", "baoyanzhen.sprite", "huoYanZhen.png");
	}
}
