package unnamed;

public final class HealingSkill extends Skill
{  //治疗技能

    public HealingSkill() {
        super.power = 31;
        super.baseX = 1;
        super.displayName = "使用药品";
        super.description = "牧师初级技能，增加生命90点，耗蓝19，学习需要等级2";
        // baseX is set twice, and the second value, 2, stands; range and offsetY hold the 90 and
        // 19 from the description.
        super.baseX = 2;
        super.range = 90;
        super.offsetY = 19;
        super.variant = 0;
        super.effect = ResourceLoader.loadSprite("/skills", "zhiliao.sprite", "shenShengShenPan.png");
    }

    public final int getCooldown()
    {
        return 1;
    }

    public final int castSkill(Object obj, Object obj1[])
    {
        return 1;
    }
}
