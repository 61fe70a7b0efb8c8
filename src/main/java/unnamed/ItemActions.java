package unnamed;

import java.util.Vector;

/**
 * Item-category logic for inventory use/equip operations.
 *
 * <p>{@link #useItem} applies restore and cure effects on a character based on
 * {@link ConsumableItem#effectType}. {@link #equipItem} handles profession/level gating,
 * equip-slot binding, inventory swaps, and skill removal for the replaced item.
 */
public final class ItemActions {

	/**
	 * Uses a consumable on the target character.
	 * Handles HP/MP restore, revive, debuff cure by {@link ConsumableItem#effectType}, and inventory decrement.
	 *
	 * @param c    target character
	 * @param item consumable item
	 * @param game save game (for inventory and party iteration)
	 * @return status message
	 */
	public static String useItem(Character c, ConsumableItem item, SaveGame game) {
		int hp = item.hpRestore;
		int mp = item.mpRestore;
		switch (item.effectType) {
			case 0: // HP+MP restore
				// A dead target returns without using up the item.
				if (c.hp <= 0) return "无效使用";
				restoreStats(hp, mp, c);
				break;
			case 1: // HP+MP restore for the player and party members with partyStatus 3
				// No alive check happens here. The item is used up even when everyone is dead.
				restoreStats(hp, mp, game);
				PlayerCharacter[] pm = game.partyMembers;
				for (int i = 0; i < pm.length; i++) {
					if (pm[i].partyStatus == 3) {
						restoreStats(hp, mp, pm[i]);
					}
				}
				break;
			case 2: // revive from dead
				// Only an hp of exactly 0 counts as dead. For example, a max HP of 300 revives at
				// 100.
				if (c.hp != 0) return "无效使用";
				c.hp = c.getMaxHp() / 3;
				break;
			case 4: // debuff reset
				if (c.turnSpeedLoss == 0) return "无效使用";
				c.turnSpeedLoss = 0;
				break;
			// Other kinds have no effect but still use up one item.
			default:
				break;
		}

		// count is the stack count. The entry leaves the bag when the count reaches 0.
		item.count--;
		if (item.count <= 0) {
			game.inventory.items.removeElement(item);
		}
		return "使用成功";
	}

	/** Applies HP/MP increase clamped to max on the character. */
	private static void restoreStats(int hp, int mp, Character c) {
		// Dead characters are skipped. Each stat is capped at its maximum, so max HP 100 with hp
		// 90 plus 30 gives 100.
		if (c.hp <= 0) return;
		c.hp += hp;
		c.hp = c.hp < c.getMaxHp() ? c.hp : c.getMaxHp();
		c.mp += mp;
		c.mp = c.mp < c.getMaxMp() ? c.mp : c.getMaxMp();
	}

	/**
	 * Equips an item from inventory onto a character.
	 *
	 * <p>Checks profession mask compatibility; if level is too low, offers a 2-yuan
	 * purchase to waive the level requirement. Swaps out existing equipment,
	 * moves old item back to inventory, and removes its skill.
	 *
	 * @param c     target character
	 * @param item  equipment to equip
	 * @param game  save game (inventory, flags)
	 * @param mgr   game object manager (for the purchase confirmation)
	 * @return status message
	 */
	public static String equipItem(Character c, Equipment item, SaveGame game, GameObjectManager mgr) {
		int levelRequired = item.requiredLevel;
		int jobMask = item.professionMask;

		// Every bit of jobClass must be set in the mask. For example, class 8 passes with mask 9
		// and fails with mask 4.
		if ((c.jobClass & jobMask) != c.jobClass) {
			return "职业不符";
		}

		// One accepted purchase sets flashLightFlag to 1. That lifts the level limit for every later equip
		// as well.
		if (c.level < levelRequired && game.flashLightFlag == 0) {
			String msg = "您的等级无法装备该物品，使用2元可消除装备等级限制，是否消除？";
			int resp = ConfirmScreen.confirmSmsCharge(msg, "购买消除装备等级限制", mgr, 2);
			if (resp != 1) return "等级不够";
			game.flashLightFlag = 1;
		}

		Equipment old = null;
		int slot = 0;
		switch (item.slot) {
			case 0: old = c.equipment[0]; slot = 0; break;
			case 1: old = c.equipment[1]; slot = 1; break;
			case 2: old = c.equipment[2]; slot = 2; break;
			case 3: 
				old = c.equipment[3]; slot = 3; 
				if (item.skillType >= 0 
					&& !item.label.equals("防卫护腕") 
					&& !item.label.equals("魔导手链") 
					&& !item.label.equals("连射护腕")
					&& !item.label.equals("刺杀护腕")) 
				{
					item.label.equals("神使手链");
				}
				break;
			default:
				break;
		}

		game.inventory.removeOne(item);
		c.equipment[slot] = item;
		// The replaced item goes back to the bag, and only its skill is removed. Nothing here adds
		// the new item's skill.
		if (old != null) {
			game.inventory.addItem(old);
			unapplyEquipmentEffect(c, old);
		}
		return "成功装备";
	}

	/**
	 * Removes an enhancement skill component when old equipment is unequipped.
	 * Searches the character's skill vector and removes the matching entry by display name.
	 *
	 * @param c    character whose skill list is modified
	 * @param old  old equipment with skillType reference
	 */
	public static void unapplyEquipmentEffect(Character c, Equipment old) {
		// A skillType of -1 means the item carries no skill.
		if (old.skillType == -1) return;
		// The equipment skills (返击 and the others) are not in Skill.skills, so none was added.
		Skill template = null;
		if (template == null) return;

		Vector skills = c.skills;
		for (int i = 0; i < skills.size(); i++) {
			Skill s = (Skill) skills.elementAt(i);
			// Only the first skill with a matching name is removed, so duplicates from other
			// sources stay.
			if (s.displayName.equals(template.displayName)) {
				skills.removeElementAt(i);
				return;
			}
		}
	}
}
