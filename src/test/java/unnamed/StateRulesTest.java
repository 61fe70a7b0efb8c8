package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Game-state rules that need no art: inventory stacking and type codes, and the quest state that a
 * save writes and a load reads back. A whole SaveGame written and read back, and CollectQuest.isMet
 * (it counts the SaveGame's inventory), wait for the art, because SaveGame's constructor loads the
 * party's sprites.
 */
public class StateRulesTest {
	@Test
	public void inventoryStacksByLabelAndCountsAndRemoves() {
		Inventory bag = new Inventory(99);
		MenuItem wine = new ConsumableItem().copyByName("波尔酒");
		assertEquals(0, wine.kind); // type code, which addItem and save switch on
		assertEquals(280, wine.cost);
		assertTrue(bag.addItem(wine));
		assertTrue(bag.addItem(new ConsumableItem().copyByName("波尔酒")));
		assertTrue(bag.addItem(new ConsumableItem().copyByName("红果")));
		assertEquals(2, bag.items.size());
		assertEquals(2, bag.countItem("波尔酒"));

		MenuItem bottles = new ShopItem().copyByName("小活力瓶"); // 8 per purchase
		assertTrue(bag.addItem(bottles));
		assertTrue(bag.addItem(bottles));
		assertEquals(16, bag.countItem("小活力瓶"));

		Equipment sword = (Equipment) new Equipment().copyByName("长剑");
		assertTrue(bag.addItem(sword));
		assertTrue(bag.addItem(sword)); // gear never stacks
		assertEquals(2, bag.countItem("长剑"));
		assertEquals(5, bag.items.size());

		bag.removeItems("小活力瓶", 10);
		assertEquals(6, bag.countItem("小活力瓶"));
		bag.removeOne(bag.findItem("波尔酒"));
		assertEquals(1, bag.countItem("波尔酒"));
		bag.removeItems("长剑", 2);
		assertNull(bag.findItem("长剑"));
		assertEquals(3, bag.items.size());

		// Past 99 the old stack fills up and the rest starts a new one: 1 + 120 gives 99 and 22.
		MenuItem fruit = new ConsumableItem().copyByName("红果");
		fruit.count = 120;
		assertTrue(bag.addItem(fruit));
		assertEquals(121, bag.countItem("红果"));
	}

	@Test
	public void gearClimbsWithItsLevelAndCatalogueCopiesKeepTheirPrice() {
		// The mage robes gain 3 defense and 9 speed a step: 长袍 (level 5), then 罩衣 (level 10).
		Equipment robe = (Equipment) new Equipment().copyByName("长袍");
		Equipment next = (Equipment) new Equipment().copyByName("罩衣");
		assertEquals(robe.defenseBonus + 3, next.defenseBonus);
		assertEquals(robe.speedBonus + 9, next.speedBonus);
		assertEquals(800, new Item().copyByName("精制矿工锄").min);
	}

	@Test
	public void questStateIsReadBackAsWritten() throws Exception {
		CollectQuest collect = new CollectQuest();
		collect.key = "赶跑野兽";
		collect.value = 1;
		collect.itemNames = new String[] {"野兽", "红果"};
		collect.required = new int[] {10, 3};
		collect.collected = new int[] {4, 0};
		ProgressTask dispatch = new ProgressTask();
		dispatch.key = "运送货物";
		dispatch.value = 1;
		dispatch.count = 2;
		dispatch.target = 5;
		dispatch.rewardId = 3;

		ByteWriter out = new ByteWriter();
		collect.writeState(out);
		dispatch.writeState(out);
		ByteDataInputStream in = new ByteDataInputStream(out.toByteArray());
		CollectQuest collect2 = new CollectQuest();
		collect2.readState(in);
		ProgressTask dispatch2 = new ProgressTask();
		dispatch2.readState(in);

		assertEquals(2, collect2.typeId);
		assertEquals("赶跑野兽", collect2.key);
		assertEquals(1, collect2.value);
		assertArrayEquals(collect.itemNames, collect2.itemNames);
		assertArrayEquals(collect.required, collect2.required);
		assertArrayEquals(collect.collected, collect2.collected);
		assertEquals(1, dispatch2.typeId);
		assertEquals("运送货物", dispatch2.key);
		assertEquals(2, dispatch2.count);
		assertEquals(5, dispatch2.target);
		assertEquals(3, dispatch2.rewardId);
		assertEquals(-1, in.read()); // nothing left over
	}
}
