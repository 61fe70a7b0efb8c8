/*
 * Holds one combatant's stats, gear and learned skills, and runs the combat and levelling math for
 * it. The constructor seeds base stats from a job bit, or for job 64 from the name and the static
 * chapter. levelUp grows those stats, and refreshSkills then rebuilds the skill list from the
 * global Skill.skills. Stat getters add bonuses from the four equipment slots, which jobs 32 and
 * 64 lack, and getHp and getMp clamp the stored value as a side effect. attackTarget, skillDamage
 * and skillHeal change the other character's hp directly, and checkLevelUps spends exp through
 * calcNextExp before calling levelUp.
 */
package unnamed;

import java.util.Vector;

public abstract class Character
{
    /**
     * Static and shared by every character. The constructor reads it only for job 64 named 双蝎, so
     * it must hold the right chapter before that enemy is built.
     */
    public static int chapter = 1;

    public int level;

    public String name;

    public int exp;

    /**
     * Starts at 120 but is overwritten by each calcNextExp call; checkLevelUps uses the returned
     * value rather than this field.
     */
    public int nextLevelExp = 120;

    /**
     * Base value without gear; getMaxHp adds the slot-3 bonus, and getHp clamps against that sum.
     */
    public int maxHp;

    /**
     * May go below 0 or above the max after damage or healing; getHp clamps it and writes the
     * clamped value back.
     */
    public int hp;

    public int maxMp;

    public int mp;

    public int attack;

    public int defense;

    public int magic;

    public int agility;

    public int luck;

    public int turnOrder;

    public int attackRange;

    public int moveRange;

    public int evasion;

    /**
     * 职业位标志，32 和 64 没有装备栏
     */
    public int jobClass;

    /**
     * Raw speed; getTurnSpeed subtracts turnSpeedLoss and adds the slot 1 and 2 speed bonuses.
     */
    public int turnSpeed;

    public int turnSpeedLoss = 0;

    /**
     * Holds Skill objects. refreshSkills clears and refills it and describeNextSkill searches it,
     * while the constructor leaves it empty.
     */
    public Vector skills = new Vector();

    /**
     * 队员状态：0 不在队伍，1 派遣，2 空闲，3 出战
     */
    public int partyStatus = 0;

    /**
     * Slot 0 feeds attack, luck, magic and agility bonuses, slots 1 and 2 feed defense and speed
     * (slot 1 also luck), and slot 3 feeds max hp, max mp and the skillType read by attackTarget.
     * Every reader checks for null first.
     */
    public Equipment[] equipment;

    public Walker mapSprite;

    public Walker battleSprite;

    public int buffTurns = 0;

    public int portraitFrame;

    /**
     * 按职业设定初始属性，等级参数不使用，始终从 1 级开始
     */
    public Character(int type, String name, int level)
    {
        // jobClass is a single bit (1, 2, 4, 8, 16, 32 or 64). refreshSkills tests it against
        // Skill.jobMask as a mask.
        this.jobClass = type;
        this.name = name;
        this.level = 1;
        this.exp = 0;

        // With a null array every getter returns the raw field, and attackTarget skips both slot
        // checks.
        if (type != 32 && type != 64)
        {
            equipment = new Equipment[4];
        }
        else
        {
            equipment = null;
        }

        // Each case sets hp equal to maxHp and mp equal to maxMp, so a new character starts full.
        // A type outside these seven values leaves every stat at its default 0. Skills are not
        // filled here; PlayerCharacter calls refreshSkills afterwards.
        switch (type)
        {
        case 1:

            attack = 9;

            defense = 8;

            magic = 3;

            agility = 7;

            luck = 7;

            evasion = 3;

            maxHp = 90;

            hp = 90;

            maxMp = 25;

            mp = 25;

            turnSpeed = 10;

            moveRange = 1;

            attackRange = 1;
            break;

        case 8:

            attack = 8;

            defense = 7;

            magic = 3;

            agility = 5;

            luck = 7;

            evasion = 3;

            hp = 80;

            maxHp = 80;

            mp = 35;

            maxMp = 35;

            turnSpeed = 12;

            moveRange = 1;

            attackRange = 1;

            break;

        case 4:

            attack = 6;

            defense = 6;

            magic = 10;

            agility = 4;

            luck = 8;

            evasion = 2;

            hp = 70;

            maxHp = 70;

            mp = 45;

            maxMp = 45;

            turnSpeed = 8;

            moveRange = 1;

            attackRange = 1;

            break;

        case 2:

            attack = 6;

            defense = 5;

            magic = 11;

            agility = 5;

            luck = 7;

            evasion = 2;

            hp = 60;

            maxHp = 60;

            mp = 55;

            maxMp = 55;

            turnSpeed = 8;

            moveRange = 1;

            attackRange = 1;

            break;

        case 16:

            attack = 7;

            defense = 5;

            magic = 2;

            agility = 7;

            luck = 11;

            evasion = 4;

            hp = 75;

            maxHp = 75;

            mp = 40;

            maxMp = 40;

            turnSpeed = 10;

            moveRange = 1;

            attackRange = 1;
            break;

        // Job 32 starts with 0 mp, and levelUp grows it by a separate rule that never touches mp.
        case 32:

            attack = 19;

            defense = 8;

            magic = 3;

            agility = 11;

            luck = 7;

            evasion = 3;

            hp = 20;

            maxHp = 20;

            mp = 0;

            maxMp = 0;

            turnSpeed = 10;

            moveRange = 1;

            attackRange = 1;
            break;
        case 64:

            // Job 64 chooses stats by exact name. 双蝎 has two entries keyed on the static chapter,
            // so chapter must be set before construction. Any other name, or 双蝎 outside chapters 1
            // and 2, leaves all stats at 0.
            if (this.name.equals("山贼头目")) {

                attack = 133;
                defense = 84;
                magic = 79;
                agility = 125;
                luck = 16;
                evasion = 0;
                hp = 2242;
                maxHp = 2242;
                mp = 0;
                maxMp = 0;
                turnSpeed = 82;
                moveRange = 1;
                attackRange = 1;
            }

            else if (this.name.equals("皇家侍卫")) {

                attack = 133;
                defense = 84;
                magic = 79;
                agility = 125;
                luck = 16;
                evasion = 0;
                hp = 2242;
                maxHp = 2242;
                mp = 0;
                maxMp = 0;
                turnSpeed = 82;
                moveRange = 1;
                attackRange = 1;
            }

            else if (this.name.equals("双蝎") && chapter==1) {

                attack = 193;
                defense = 124;
                magic = 119;
                agility = 185;
                luck = 21;
                evasion = 0;
                hp = 20974;
                maxHp = 20974;
                mp = 0;
                maxMp = 0;
                turnSpeed = 122;
                moveRange = 1;
                attackRange = 1;
            }

            else if (this.name.equals("警卫队队长"))
            {
                attack = 211;
                defense = 136;
                magic = 131;
                agility = 203;
                luck = 23;
                evasion = 0;
                hp = 51071;
                maxHp = 51071;
                mp = 0;
                maxMp = 0;
                turnSpeed = 134;
                moveRange = 1;
                attackRange = 1;
            }

            else if (this.name.equals("双蝎") && chapter==2)
            {
                attack = 294;
                defense = 191;
                magic = 186;
                agility = 286;
                luck = 30;
                evasion = 0;
                hp = 36414;
                maxHp = 36414;
                mp = 0;
                maxMp = 0;
                turnSpeed = 159;
                moveRange = 1;
                attackRange = 1;
            }

            else if (this.name.equals("伯爵"))
            {
                attack = 349;
                defense = 228;
                magic = 223;
                agility = 341;
                luck = 34;
                evasion = 0;
                hp = 67976;
                maxHp = 67976;
                mp = 0;
                maxMp = 0;
                turnSpeed = 186;
                moveRange = 1;
                attackRange = 1;
            }


        }

    }

    public Character()
    {
    }

    /**
     * Applies one growth step for each level from the current level up to targetLevel, then
     * refills hp (and mp, except for job 32) and rebuilds skills. A targetLevel at or below level
     * runs no steps, but it still refills, sets level to targetLevel and rebuilds skills.
     */
    public final void levelUp(int targetLevel)
    {

        if (this.jobClass == 32)
        {
            for (int i = this.level; i < targetLevel; i++)
            {
                // Each step adds a fifth, rounded down, so maxHp 20 becomes 24 and then 28. mp is
                // never raised or refilled on this path.
                maxHp = maxHp + (maxHp * 1 / 5);
                turnSpeed = turnSpeed + 6;
                attack = attack + 6;
                agility = agility + 4;
                luck = luck + 1;
                defense = defense + 4;
                magic = magic + 5;
            }

            hp = maxHp;
        }
        else
        {
            for (int i = this.level; i < targetLevel; i++)
            {
                // Each step adds 15%, rounded down and compounding. maxHp 90 becomes 103 and then
                // 118, and maxMp 25 becomes 28 and then 32.
                maxHp = maxHp + (maxHp * 15 / 100);

                maxMp = maxMp + (maxMp * 15 / 100);

                turnSpeed = turnSpeed + 2;

                attack = attack + 4;

                agility = agility + 3;

                luck = luck + 1;

                magic = magic + 3;

                // i is the level being left, so evasion rises on reaching levels 3, 6, 9 and so on.
                if (i % 3 == 2)
                {
                    evasion = evasion + 1;
                }

                defense = defense + 2;

            }

            // The refill uses the raw fields, so a slot-3 bonus is not part of the refilled
            // amount.
            hp = maxHp;

            mp = maxMp;
        }

        this.level = targetLevel;

        // Runs after level is updated, since refreshSkills compares each learnLevel to the new
        // level.
        Character.refreshSkills(this);

    }

    /**
     * Returns the text for the first skill in this character's own list whose learnLevel is above
     * previousLevel. Returns "" when no skill qualifies.
     */
    public static String describeNextSkill(Character character, int previousLevel)
    {

        String result = "";
        // The list follows the global Skill.skills order and holds only skills with learnLevel <=
        // level. So this finds the first such skill in that order, not the lowest learnLevel, and
        // only if the skills were refreshed after the level rose.
        for (int v = 0; v < character.skills.size(); v++)
        {

            Skill skill = (Skill) character.skills.elementAt(v);

            if (skill.learnLevel > previousLevel)
            {

                result += ("学会技能：" + skill.displayName);

                break;
            }

        }
        return result;
    }

    /**
     * Rebuilds the learned list in the order of the global Skill.skills. A skill is kept when
     * learnLevel <= level and jobMask contains every bit of jobClass. A repeated displayName is dropped,
     * so the first entry with that name wins.
     */
    public static void refreshSkills(Character character)
    {

        Vector skills = character.skills;

        // Clearing first drops any skill whose learnLevel is now above level or whose jobMask no
        // longer fits.
        skills.removeAllElements();

        for (int v = 0; v < Skill.skills.size(); v++)

        {

            Skill skill = (Skill) Skill.skills.valueAt(v);

            int found = 0;

            if (skill.displayName.equals("普通攻击")
                    || skill.displayName.equals("使用药品"))
            {

                // 普通攻击和使用药品不列入技能表
            }

            else
            {

                if (skill.learnLevel <= character.level)

                {

                    if ((skill.jobMask & character.jobClass) == character.jobClass)
                    {

                        for (int k = 0; k < skills.size(); k++)
                        {

                            Skill record = (Skill) skills
                                    .elementAt(k);

                            if (record.displayName.equals(skill.displayName))
                            {

                                found += 1;

                                break;
                            }

                        }

                        if (found == 0)
                        {

                            skills.addElement(skill);

                        }

                    }
                }

            }

        }

    }

    /**
     * Damage is (magic + luck) scaled by skill.percent, minus the target's defense, with a
     * minimum of 1. Example: (11 + 7) * 150 / 100 = 27, minus defense 4, gives 23. hp may go
     * negative here; getHp clamps it when read.
     */
    public final int skillDamage(Skill skill, Character enemy)
    {

        // Uses this character's gear-adjusted magic and luck, unlike attackTarget, which reads the
        // raw attack field.
        int damage = (this.getMagic() + this.getLuck()) * skill.percent / 100
                - enemy.getDefense();

        if (damage < 1)
        {

            damage = 1;
        }
        enemy.hp -= damage;
        return damage;
    }

    /**
     * Heals by the same (magic + luck) * percent / 100 formula, with no defense term. A target at
     * 0 hp or below gets nothing, and 0 is returned. The return value is the full heal even when
     * the cap cuts it: a heal of 18 on a full 70/70 ally leaves 70 and still returns 18.
     */
    public final int skillHeal(Skill skill, Character ally)
    {

        if(ally.getHp() <=0) return 0;
        // hp
        int heal = (this.getMagic() + this.getLuck()) * skill.percent / 100;
        ally.hp += heal;
        if (ally.hp > ally.getMaxHp())
        {
            ally.hp = ally.getMaxHp();
        }
        return heal;
    }

    /**
     * 攻击
     *
     * @param defender 敌方
     * @return true表示死亡
     */
    public final boolean attackTarget(Character defender)
    {
        //this为攻方
        // Base damage is the average of the raw attack and agility fields; attack 9 and agility 7
        // give 8. The slot-0 attackBonus is added on top.
        int damage = (this.attack + this.agility) / 2;
        if (this.equipment != null && this.equipment[0] != null)
        {
            damage += this.equipment[0].attackBonus;
        }
        // Adds luck divided by a random divisor. With a divisor between 10 and 20, luck 7 adds 0
        // and luck 25 adds 2 down to 1.
        damage += this.getLuck() / RandomUtil.randomInRange(10, 20);

        //防
        // Double damage happens when this roll is at or below the luck gap. Defender slot-3
        // skillType 2 adds 15 to the roll, giving fewer doubles. Attacker slot-3 skillType 4
        // widens the gap by 25.
        int roll = RandomUtil.randomInRange(0, 100);

        //攻方幸运高出防方越多，越容易造成双倍伤害
        int doubleChance = (this.getLuck() - defender.getLuck()) > 0
                ? (this.getLuck() - defender.getLuck())
                : 0;

        if (defender.equipment != null)
        {
            if (defender.equipment[3] != null && defender.equipment[3].skillType == 2)
            {
                roll += 15;
            }
        }

        if (this.equipment != null)
        {
            if (this.equipment[3] != null && this.equipment[3].skillType == 4)
            {
                doubleChance += 25;
            }
        }

        //双倍伤害
        if (roll <= doubleChance)
        {
            // Example: damage 8 against a defense field of 8 (getDefense 4) gives 12 when doubled
            // and 4 otherwise, because doubling happens before defense is subtracted.
            damage = (damage << 1) - defender.getDefense();
        }
        else
        {
            damage = damage - defender.getDefense();
        }
        if (damage < 1)
        {
            damage = 1;
        }
        // hp is changed raw and may go negative, and the kill test reads that raw value rather
        // than getHp.
        defender.hp -= damage;

        if (defender.hp <= 0)
        {
            return true;

        }
        else
        {
            return false;

        }

    }

    /**
     * Base defense is halved and rounded down, so defense 7 gives 3, plus defenseBonus from slots
     * 1 and 2. The method is private, but skillDamage and attackTarget call it on the other
     * character, which Java allows inside the class.
     */
    private int getDefense()
    {

        int ret = this.defense / 2;

        if (this.equipment == null)
        {

            return ret;
        }

        if (this.equipment[1] != null)
        {

            // 防
            ret += this.equipment[1].defenseBonus;
        }

        if (this.equipment[2] != null)
        {

            // 防
            ret += this.equipment[2].defenseBonus;
        }

        return ret;
    }

    /**
     * Clamps into 0..getMaxHp and stores the result, so reading through this getter changes the
     * field. If the slot-3 bonus goes away, a higher hp is cut back on the next read.
     */
    public final int getHp()
    {

        if (hp < 0)
        {

            hp = 0;
        }
        if (hp > this.getMaxHp())
        {

            hp = this.getMaxHp();
        }

        return hp;

    }

    /**
     * Only slot 3 contributes; its maxHealthBonus is added to the stored maxHp.
     */
    public final int getMaxHp()
    {

        int ret = this.maxHp;
        if (this.equipment == null)
        {

            return ret;
        }
        else
        {

            if (this.equipment[3] == null)
            {

                return ret;
            }
            else
            {

                return ret + (this.equipment[3].maxHealthBonus);
            }
        }

    }

    /**
     * Same clamp-and-store as getHp, against getMaxMp.
     */
    public final int getMp()
    {

        if (mp < 0)
        {

            mp = 0;
        }

        if (mp > this.getMaxMp())
        {

            mp = this.getMaxMp();
        }

        return mp;
    }

    public final int getMaxMp()
    {

        int ret = this.maxMp;
        if (this.equipment == null)
        {

            return ret;
        }
        else
        {

            if (this.equipment[3] == null)
            {

                return ret;
            }
            else
            {

                return ret + this.equipment[3].maxManaBonus;
            }
        }
    }

    /**
     * Cost of the next level, which steps up every 20 levels through (level / 20 + 1). Level 1
     * needs 9 + 3 + 50 = 62, level 10 needs 170, and level 20 needs 360 + 120 + 50 = 530. The
     * result is also stored in nextLevelExp.
     */
    public final int calcNextExp()
    {

        this.nextLevelExp = this.level * 3 * 3 * (this.level / 20 + 1)
                + (this.level * 3) * (this.level / 20 + 1) + 50;
        return this.nextLevelExp;
    }

    /**
     * level changes only in levelUp after the loop, so every gained level costs the threshold of
     * the starting level: at level 1, exp 130 gives 2 levels and leaves 6. levelUp runs even when
     * 0 levels are gained, which refills hp and rebuilds skills.
     */
    public final int checkLevelUps()
    {

        int gained = 0;

        while (true)
        {

            int needed = this.calcNextExp();

            if (this.exp >= needed)
            {

                exp = exp - calcNextExp();
                gained += 1;

            }

            else
            {

                break;
            }

        }

        this.levelUp(this.level + gained);

        return gained;
    }

    public final int getTurnSpeed()
    {

        // turnSpeedLoss is floored at 0 before gear is added, so the loss never cancels gear
        // bonuses.
        int ret = this.turnSpeed - this.turnSpeedLoss;

        if (ret < 0)
        {

            ret = 0;
        }

        if (this.equipment == null)
        {

            return ret;
        }
        else
        {

            if (this.equipment[1] != null)
            {

                ret += this.equipment[1].speedBonus;
            }

            if (this.equipment[2] != null)
            {

                ret += this.equipment[2].speedBonus;
            }
        }

        return ret;
    }

    /**
     * Takes bonuses from slots 0 and 1 only, and feeds attackTarget's double-hit gap and both
     * skill formulas.
     */
    public final int getLuck()
    {

        int ret = this.luck;
        if (this.equipment == null)
        {

            return ret;
        }
        else
        {

            if (this.equipment[0] != null)
            {


                ret += this.equipment[0].luckBonus;
            }

            if (this.equipment[1] != null)
            {


                ret += this.equipment[1].luckBonus;
            }

        }

        return ret;
    }

    /**
     * Adds slot 0's strengthBonus. attackTarget reads the attack field directly, so this bonus
     * does not enter its damage, while slot 0's attackBonus does.
     */
    public final int getAttack()
    {

        int ret = this.attack;

        if (this.equipment == null)
        {

            return ret;
        }
        else
        {

            if (this.equipment[0] != null)
            {
                ret += this.equipment[0].strengthBonus;
            }

            return ret;

        }

    }

    /**
     * Adds slot 0's wisdomBonus; this is the magic used by skillDamage and skillHeal.
     */
    public final int getMagic()
    {

        int ret = this.magic;
        if (this.equipment == null)
        {

            return ret;
        }
        else
        {

            if (this.equipment[0] != null)
            {

                ret += this.equipment[0].wisdomBonus;
            }

            return ret;

        }

    }

    /**
     * Adds slot 0's agilityBonus; attackTarget uses the raw agility field instead.
     */
    public final int getAgility()
    {

        int ret = this.agility;
        if (this.equipment == null)
        {

            return ret;
        }
        else
        {

            if (this.equipment[0] != null)
            {

                ret += this.equipment[0].agilityBonus;
            }

            return ret;

        }

    }

}
