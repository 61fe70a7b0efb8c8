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

    public final int castSkill(Object obj, Object obj1[])
    {
        BattleUnit attacker = (BattleUnit)obj;   //释放技能的人
        BattleUnit targets[] = (BattleUnit[])(BattleUnit[])obj1;//技能攻击的人
        // Only team 1 pays MP; if the cost exceeds current MP it returns 0 before any target is
        // touched.
        if(attacker.team == 1)
        {
            if(getMpCost(attacker.fighter) > attacker.fighter.getMp())
                return 0;
            attacker.fighter.mp -= getMpCost(attacker.fighter);
        }
        for(int i = 0; i < targets.length; i++)
        {
            //计算技能对目标造成的伤害
            targets[i].damage = attacker.fighter.skillDamage(this, targets[i].fighter);
            int rand = 0;
            // Only targets with buffTurns 0 can roll the freeze, so an effect that is already
            // running is never refreshed or stacked.
            if(targets[i].fighter.buffTurns == 0 && (rand = RandomUtil.randomInRange(0, 10)) == 0) //概率冻结3回合
            {
                targets[i].fighter.buffTurns = 3;//buffTurns赋值为3
                // Records the target's current strength together with the three turns.
                targets[i].fighter.strengthLoss = targets[i].fighter.getStrength();
            }
        }

        return 0;
    }
}
