package unnamed;

/**
 * 冰刺技能 - 法师技能：单体
 */
public final class IceSpikeSkill extends Skill {
    public IceSpikeSkill() {
        jobMask = 2;
        displayName = "冰刺";
        // The description quotes 320 and level 8, the same numbers as percent and learnLevel. Edit them
        // together.
        description = "法师中级技能，增加320点单体伤害，耗蓝42，学习需要等级8";
        learnLevel = 8;
        percent = 320;
        baseMpCost = 20;
        groupTarget = 0;
        effect = ResourceLoader.loadSprite("/skills", "bingci.sprite", "bingci.png");
    }
}
