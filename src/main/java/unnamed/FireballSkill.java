package unnamed;

public final class FireballSkill extends Skill{
	public FireballSkill(){
		jobMask = 2;
		displayName = "火球";
		description = "法师初级技能，增加160点群体伤害，耗蓝11，学习需要等级2";
		// learnLevel mirrors the level 2 requirement in the description.
		learnLevel = 2;
		percent = 110;
		baseMpCost = 11;
		groupTarget = 1;
		effect = ResourceLoader.loadSprite("/skills", "huoqiu.sprite", "huoqiu.png");
	}
}
