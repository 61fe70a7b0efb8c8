package unnamed;

public final class HealingSkill extends Skill
{  //使用药品

    public HealingSkill() {
        super.jobMask = 31;
        super.displayName = "使用药品";
        super.description = "牧师初级技能，增加生命90点，耗蓝19，学习需要等级2";
        // percent and baseMpCost hold the 90 and 19 from the description, which is 治疗's text.
        super.learnLevel = 2;
        super.percent = 90;
        super.baseMpCost = 19;
        super.groupTarget = 0;
        super.effect = ResourceLoader.loadSprite("/skills", "zhiliao.sprite", "shenShengShenPan.png");
    }

    public final int getTargetSide()
    {
        return 1;
    }

    public final int castSkill(Object caster, Object targets[])
    {
        return 1;
    }
}
