package unnamed;

/**
 * 冰刺技能 - 法师技能：单体
 */
public final class IceSpikeSkill extends Skill {
    public IceSpikeSkill() {
        power = 2;
        displayName = "冰刺";
        // The description quotes 320 and level 8, the same numbers as range and baseX. Edit them
        // together.
        description = "法师中级技能，增加320点单体伤害，耗蓝42，学习需要等级8";
        baseX = 8;
        range = 320;
        offsetY = 20;
        variant = 0;
        effect = ResourceLoader.loadSprite("/skills", "bingci.sprite", "bingci.png");
    }
}
