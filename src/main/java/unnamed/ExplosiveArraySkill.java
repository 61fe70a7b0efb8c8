package unnamed;

public final class ExplosiveArraySkill extends Skill{
	public ExplosiveArraySkill(){
		power = 2;
		displayName = "爆炎阵";
		description = "法师高级技能，增加400点群体伤害，耗蓝64，学习需要等级14";
		// range and baseX mirror the 400 damage and level 14 in the description.
		baseX = 14;
		range = 400;
		offsetY = 48;
		variant = 1;
		effect = ResourceLoader.loadSprite("/skills", "baoyanzhen.sprite", "huoYanZhen.png");
	}
}
