package unnamed;

public final class HealingSkill extends Skill
{  //治疗技能

    public HealingSkill() {
        super.jobMask = 31;
        super.learnLevel = 1;
        super.displayName = "使用药品";
        super.description = "牧师初级技能，增加生命90点，耗蓝19，学习需要等级2";
        // learnLevel is set twice, and the second value, 2, stands; percent and baseMpCost hold the 90 and
        // 19 from the description.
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

    public final int castSkill(Object obj, Object obj1[])
    {
        return 1;
    }
}
