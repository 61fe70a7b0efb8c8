/*
 * A priest healing skill: the constructor fills in Skill's fields, and castSkill charges MP to
 * team-1 casters and stores each target's heal amount in its damage field.
 */
package unnamed;

public class HealSkill extends Skill
{
	public HealSkill()
	{
		jobMask = 4;
		displayName = "治疗";
		description = "牧师初级技能，增加生命90点，耗蓝9，学习需要等级2";
		learnLevel = 2;
		percent = 90;
		baseMpCost = 9;
		groupTarget = 0;
		effect = ResourceLoader.loadSprite("/skills", "zhiliao.sprite", "shenShengShenPan.png");
	}

	public final int getTargetSide()
	{
		return 1;
	}

	public final int castSkill(Object caster, Object[] targets)
	{
		BattleUnit casterUnit = (BattleUnit)caster;
		BattleUnit[] targetUnits = (BattleUnit[])targets;
		// Only team 1 pays MP. If MP is short it returns 0 without healing anyone.
		if (casterUnit.team == 1)
		{
			if (getMpCost(casterUnit.fighter) > casterUnit.fighter.getMp())
			{
				return 0;
			}
			casterUnit.fighter.mp -= getMpCost(casterUnit.fighter);
		}
		for (int i = 0; i < targetUnits.length; i++)
		{
			targetUnits[i].damage = casterUnit.fighter.skillHeal(this, targetUnits[i].fighter);
		}
		return 1;
	}
}
