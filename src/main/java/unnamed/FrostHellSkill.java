/*
 * Defines a single-target skill. Its constructor fills the inherited Skill fields. castSkill
 * charges the caster's MP, stores skill damage on each target and sometimes sets a three-turn
 * status on it, returning 0 on every path.
 */
package unnamed;

public final class FrostHellSkill extends Skill
{  //冰冻地狱

    public FrostHellSkill() {
        super.jobMask = 16;
        super.displayName = "冰冻地狱";
        super.description = "盗贼高级技能，增加570点单体伤害，耗蓝43，10%机率使对方不能移动3个回合，学习需要等级14";
        super.learnLevel = 14;
        super.percent = 570;
        super.baseMpCost = 43;
        super.effect = ResourceLoader.loadSprite("/skills", "bingJieFengMieZhen.sprite", "bingJieFengMieZhen.png");
    }

    public final int castSkill(Object caster, Object targets[])
    {
        BattleUnit casterUnit = (BattleUnit)caster;   //释放技能的人
        BattleUnit targetUnits[] = (BattleUnit[])targets;//技能攻击的人
        // Only a team-1 caster pays MP; if the cost exceeds current MP, the cast stops before any
        // damage is set.
        if(casterUnit.team == 1)
        {
            if(getMpCost(casterUnit.fighter) > casterUnit.fighter.getMp())
                return 0;
            casterUnit.fighter.mp -= getMpCost(casterUnit.fighter);
        }
        for(int i = 0; i < targetUnits.length; i++)
        {
            //计算技能对目标造成的伤害
            targetUnits[i].damage = casterUnit.fighter.skillDamage(this, targetUnits[i].fighter);
            // The status is applied only to a target with no turns left on it, and only when
            // randomInRange(0, 10) returns 0.
            if(targetUnits[i].fighter.buffTurns == 0 && RandomUtil.randomInRange(0, 10) == 0) //概率冻结3回合
            {
                targetUnits[i].fighter.buffTurns = 3;//buffTurns赋值为3
                // Records the target's current turnSpeed together with the three turns.
                targetUnits[i].fighter.turnSpeedLoss = targetUnits[i].fighter.getTurnSpeed();
            }
        }

        return 0;
    }
}
