/*
 * Defines a skill whose constructor fixes its name, text, job mask 1, learn level 2, percent 160,
 * MP cost 8 and effect sprite.
 */
package unnamed;

//近战技能
public final class MeleeSkill extends Skill {
    public MeleeSkill() {
        this.displayName = "十字斩";
        this.description = "战士初级技能，增加160点单体伤害，耗蓝8，学习需要等级2";
        this.jobMask = 1;
        this.learnLevel = 2;
        this.percent = 160;
        this.baseMpCost = 8;
        this.effect = ResourceLoader.loadSprite("/skills", "shizizhan.sprite", "shizizhan.png");
    }
}
