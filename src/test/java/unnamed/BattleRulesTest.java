package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Battle rules: normal-attack damage, turn order, the experience threshold, skill damage, heals
 * and MP cost, and the rewards with the level-ups they bring. Skills and heroes load their art, so
 * the phone runs.
 */
public class BattleRulesTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	private static Character fighter(int job) {
		return new Character(job, "t", 1) {
		};
	}

	private static BattleUnit unit(int team, Character c) {
		BattleUnit u = new BattleUnit(team, 0);
		u.setFighter(c);
		return u;
	}

	@Test
	public void normalAttackIsHalfAttackPlusAgilityLessHalfDefense() {
		Character warrior = fighter(1); // attack 9, agility 7, luck 7
		Character target = fighter(1); // defense 8, counted as 4
		Equipment bracer = new Equipment();
		bracer.skillType = 2; // raises the double-damage roll by 15, so no double hit
		target.equipment[3] = bracer;
		warrior.attackTarget(target);
		assertEquals(90 - 4, target.hp);

		target.defense = 100; // every hit does at least 1
		warrior.attackTarget(target);
		assertEquals(90 - 4 - 1, target.hp);

		// Luck on a slot-1 helmet adds to luck; armour in slot 2 adds none.
		Equipment helmet = new Equipment();
		helmet.luckBonus = 4;
		warrior.equipment[1] = helmet;
		assertEquals(7 + 4, warrior.getLuck());
		warrior.equipment[1] = null;
		warrior.equipment[2] = new Equipment();
		assertEquals(7, warrior.getLuck());
	}

	@Test
	public void strongerUnitActsFirstAndSlowDebuffDelaysIt() {
		Character fast = fighter(1);
		fast.turnSpeed = 10; // apNeeded = 10 * 50 = 500, full after 50 frames
		Character slow = fighter(1);
		slow.turnSpeed = 5;
		BattleUnit[] enemies = {unit(0, fast), unit(0, null), unit(0, null), unit(0, null)};
		BattleUnit[] party = {unit(1, slow), unit(1, null), unit(1, null), unit(1, null)};

		WaitApBar bar = new WaitApBar(enemies, party);
		for (int i = 0; i < 50; i++) {
			bar.afterRender();
		}
		assertEquals(0, enemies[0].ap); // filled and took the turn
		assertEquals(250, party[0].ap);

		fast.turnSpeedLoss = 8; // turnSpeed 2 from now on
		for (int i = 0; i < 50; i++) {
			bar.afterRender();
		}
		assertEquals(0, party[0].ap); // 250 + 50 * 5 fills first
		assertEquals(49 * 2, enemies[0].ap); // it acts, so the later unit misses that frame
	}

	@Test
	public void experienceNeededPerLevel() {
		Character c = fighter(1);
		assertEquals(62, c.calcNextExp());
		c.level = 10;
		assertEquals(10 * 9 + 10 * 3 + 50, c.calcNextExp());
		c.level = 20; // the multiplier doubles from level 20
		assertEquals(530, c.calcNextExp());
	}

	@Test
	public void skillsPayMpByLevelThenHitOrHealByMagicPlusSpeed() {
		Character caster = fighter(1);
		caster.level = 10;
		caster.magic = 30;
		caster.luck = 16;
		caster.mp = 25; // its maximum
		Character foe = fighter(32); // defense 8, counted as 4
		BattleUnit[] target = {unit(0, foe)};
		Skill cross = Skill.getSkill("十字斩"); // learnLevel 2, percent 160, baseMpCost 8
		assertEquals(0, cross.castSkill(unit(1, caster), target));
		assertEquals("MP (10 - 2) * 2 + 8", 25 - 24, caster.mp);
		assertEquals("(30 + 16) * 160 / 100 - 4", 69, target[0].damage);
		assertEquals(20 - 69, foe.hp);
		target[0].damage = 0;
		cross.castSkill(unit(1, caster), target); // 1 MP left: too few, no blow
		assertEquals(1, caster.mp);
		assertEquals(0, target[0].damage);
		// 火焰箭 slows a target of turnSpeed above 12 by 12, as its text says.
		Character slowed = fighter(32);
		slowed.turnSpeed = 20;
		Skill.getSkill("火焰箭").castSkill(unit(0, caster), new BattleUnit[] {unit(1, slowed)});
		assertEquals(12, slowed.turnSpeedLoss);

		// 治疗 targets the own side and heals 90 % of the same sum, up to the maximum; the downed get nothing.
		Skill heal = Skill.getSkill("治疗");
		assertEquals(1, heal.getTargetSide());
		Character hurt = fighter(1);
		hurt.hp = 30;
		Character down = fighter(1);
		down.hp = 0;
		BattleUnit[] party = {unit(1, hurt), unit(1, down)};
		caster.mp = 25;
		assertEquals("green numbers", 1, heal.castSkill(unit(1, caster), party));
		assertEquals(25 - (8 * 2 + 9), caster.mp);
		assertEquals((30 + 16) * 90 / 100, party[0].damage);
		assertEquals(30 + 41, hurt.hp);
		assertEquals(0, party[1].damage);
		assertEquals(0, down.hp);
		caster.mp = 25;
		heal.castSkill(unit(1, caster), party);
		assertEquals(90, hurt.hp);
	}

	@Test
	public void rewardsFollowTheEnemyLevelBandsAndOnlyTheLivingGainLevels() throws Exception {
		Method reward = MapScene.class.getDeclaredMethod("buildBattleResultText", Vector.class, Vector.class);
		reward.setAccessible(true);
		SaveGame hero = new SaveGame(1, "修兰特");
		MapScene.setGameState(hero);
		hero.level = 30; // at the cap nothing is gained, so only the rewards count
		// enemy level, experience, gold (given on 7 rolls in 10)
		int[][] bands = {{1, 20, 10}, {5, 20, 10}, {6, 40, 20}, {15, 60, 40}, {16, 80, 80}, {25, 100, 100}, {32, 120, 120}, {33, 0, 0}};
		for (int[] band : bands) {
			for (int i = 0; i < 10; i++) {
				EnemyUnit foe = new EnemyUnit(32, "魔虎", hero);
				foe.level = band[0];
				int gold = hero.gold;
				String text = (String) reward.invoke(null, vector(foe), vector(hero));
				assertTrue(text, text.endsWith("各获经验值：" + band[1]));
				assertTrue(text, hero.gold - gold == 0 || hero.gold - gold == band[2]);
			}
		}

		// A boss pays fixed sums; 探测器 (achievementCount) doubles the gold, 训练石 (stepCount) the experience.
		hero.achievementCount = 1;
		hero.stepCount = 1;
		assertEquals("战斗胜利\n获得金币：600\n各获经验值：1200", reward.invoke(null, vector(new EnemyUnit(64, "山贼头目", hero)), vector(hero)));

		// Below the cap the living each gain it and level up, with the skill the new level brings.
		hero.level = 1;
		hero.exp = 61;
		PlayerCharacter member = hero.partyMembers[0];
		member.exp = 61;
		PlayerCharacter fallen = hero.partyMembers[1];
		fallen.hp = 0;
		EnemyUnit foe = new EnemyUnit(32, "魔虎", hero);
		String text = (String) reward.invoke(null, vector(foe), vector(hero, member, fallen));
		assertTrue(text, text.endsWith("各获经验值：40\n修兰特提升等级为：2\n修兰特学会技能：十字斩\n丽丝提升等级为：2\n丽丝学会技能：火球"));
		assertEquals(61 + 40 - 62, hero.exp);
		assertEquals(2, member.level);
		assertEquals(0, fallen.exp);
	}

	private static Vector vector(Object... items) {
		Vector v = new Vector();
		for (Object o : items) {
			v.addElement(o);
		}
		return v;
	}
}
