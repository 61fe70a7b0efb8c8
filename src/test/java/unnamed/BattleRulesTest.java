package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Battle rules that need no art: normal-attack damage, turn order and the experience threshold.
 * Skill damage, heals, MP cost, rewards and level-up skills load images (Skill, SaveGame,
 * MapScene) and wait for the battle art.
 */
public class BattleRulesTest {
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
		Character warrior = fighter(1); // attack 9, agility 7, speed 7
		Character target = fighter(1); // defense 8, counted as 4
		Equipment bracer = new Equipment();
		bracer.skillType = 2; // raises the double-damage roll by 15, so no double hit
		target.equipment[3] = bracer;
		warrior.attackTarget(target);
		assertEquals(90 - 4, target.hp);

		target.defense = 100; // every hit does at least 1
		warrior.attackTarget(target);
		assertEquals(90 - 4 - 1, target.hp);

		// Luck on a slot-1 helmet adds to speed; armour in slot 2 adds none.
		Equipment helmet = new Equipment();
		helmet.luckBonus = 4;
		warrior.equipment[1] = helmet;
		assertEquals(7 + 4, warrior.getSpeed());
		warrior.equipment[1] = null;
		warrior.equipment[2] = new Equipment();
		assertEquals(7, warrior.getSpeed());
	}

	@Test
	public void strongerUnitActsFirstAndSlowDebuffDelaysIt() {
		Character fast = fighter(1);
		fast.strength = 10; // slot = 10 * 50 = 500, full after 50 frames
		Character slow = fighter(1);
		slow.strength = 5;
		BattleUnit[] enemies = {unit(0, fast), unit(0, null), unit(0, null), unit(0, null)};
		BattleUnit[] party = {unit(1, slow), unit(1, null), unit(1, null), unit(1, null)};

		WaitApBar bar = new WaitApBar(enemies, party);
		for (int i = 0; i < 50; i++) {
			bar.afterRender();
		}
		assertEquals(0, enemies[0].counter); // filled and took the turn
		assertEquals(250, party[0].counter);

		fast.strengthLoss = 8; // strength 2 from now on
		for (int i = 0; i < 50; i++) {
			bar.afterRender();
		}
		assertEquals(0, party[0].counter); // 250 + 50 * 5 fills first
		assertEquals(49 * 2, enemies[0].counter); // it acts, so the later unit misses that frame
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
}
