package unnamed;

public final class FireballSkill extends Skill{
	public FireballSkill(){
		power = 2;
		displayName = "火球";
		description = "法师初级技能，增加160点群体伤害，耗蓝11，学习需要等级2";
		// baseX mirrors the level 2 requirement in the description.
		baseX = 2;
		range = 110;
		offsetY = 11;
		variant = 1;
		effect = ResourceLoader.loadSprite("/skills", "huoqiu.sprite", "huoqiu.png");
	}
}
