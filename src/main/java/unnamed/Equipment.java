/*
 * Builds a fixed table of 88 equipment templates once, in a static initializer, and hands out
 * separate Equipment objects made from it. Each row goes through createTemplate, which maps a
 * positional argument list onto the stat fields and sets count to 1. copyByName finds a template
 * by exact label and returns copy() of it, so a caller's changes to the fields set there stay on
 * its own object. getLabel turns one item's profession mask, level, non-zero bonuses and attached
 * skill into newline-separated display text. The templates array is public, static and not final,
 * so any code that writes into it changes what every later copyByName returns.
 */
package unnamed;

/**
 * One piece of gear: either a shared template held in templates or a copy handed out by
 * copyByName. In the table, weapon rows use slot 0, the two armor groups use 1 and 2, and
 * accessories use 3.
 */
public final class Equipment extends MenuItem {
	public byte slot;
	public int attackBonus;
	public int defenseBonus;
	public int luckBonus;
	/**
	 * Private, unlike the other bonuses, so inside this class only createTemplate, copy and
	 * getLabel touch it; in the table it is non-zero only on weapon rows.
	 */
	private int accuracyBonus;
	public int strengthBonus;
	public int wisdomBonus;
	public int agilityBonus;
	public int maxHealthBonus;
	public int maxManaBonus;
	public int speedBonus;
	/**
	 * -1 means no attached skill; only rows 83 to 87 use 0 to 4, one value for each case in
	 * getLabel.
	 */
	public int skillType;
	/**
	 * The table uses tiers 1, 5, 10, 15, 20, 25 and 30 for weapons and armor, and 1, 7, 14 and 21
	 * for accessories.
	 */
	public int requiredLevel;
	/**
	 * Bits are tested one by one in getLabel. The table uses the single bits 1, 2, 4, 8 and 16, 6
	 * for mage plus priest, 24 for archer plus thief, 25 for archer, thief and warrior, and 31 for
	 * all five.
	 */
	public int professionMask;

	
	/**
	 * The length must cover the highest index filled below, which is 87. copyByName reads label on
	 * every slot, so a slot left null would throw NullPointerException during the scan.
	 */
	public static Equipment[] templates = new Equipment[88];
	 
	static {
		// 武器 1
		templates[0] = createTemplate(0, "长剑", (byte)0, 1, 14, 6, 20, 4, 0, 4, 60, 0, 0, 0, -1, 1, 160, 0);
		// Read by that order, this row gives mask 1, attack 27, strength 18, wisdom 31, agility
		// 12, defense 0, luck 8, accuracy 66, no health, mana or speed bonus, skill -1, level 5,
		// cost 400, min 0.
		templates[1] = createTemplate(1, "大剑", (byte)0, 1, 27, 18, 31, 12, 0, 8, 66, 0, 0, 0, -1, 5, 400, 0);
		templates[2] = createTemplate(2, "精铁剑", (byte)0, 1, 51, 30, 45, 20, 0, 12, 72, 0, 0, 0, -1, 10, 800, 0);
		templates[3] = createTemplate(3, "重剑", (byte)0, 1, 97, 42, 57, 28, 0, 16, 78, 0, 0, 0, -1, 15, 1300, 0);
		templates[4] = createTemplate(4, "骑士剑", (byte)0, 1, 184, 54, 69, 36, 0, 20, 84, 0, 0, 0, -1, 20, 2000, 0);
		templates[5] = createTemplate(5, "羽翎剑", (byte)0, 1, 350, 66, 81, 44, 0, 24, 90, 0, 0, 0, -1, 25, 3000, 0);
		// Every row in the table with cost 0 has min 1, and every row with a cost above 0 has min
		// 0.
		templates[6] = createTemplate(6, "元素剑", (byte)0, 1, 665, 78, 91, 52, 0, 28, 96, 0, 0, 0, -1, 30, 0, 1);

		// 武器 2
		templates[7] = createTemplate(7, "木杖", (byte)0, 6, 8, 4, 23, 2, 0, 1, 60, 0, 0, 0, -1, 1, 160, 0);
		templates[8] = createTemplate(8, "短杖", (byte)0, 6, 15, 10, 36, 6, 0, 5, 63, 0, 0, 0, -1, 5, 400, 0);
		templates[9] = createTemplate(9, "长杖", (byte)0, 6, 29, 16, 48, 10, 0, 9, 66, 0, 0, 0, -1, 10, 800, 0);
		templates[10] = createTemplate(10, "精神杖", (byte)0, 6, 55, 22, 60, 14, 0, 13, 69, 0, 0, 0, -1, 15, 1300, 0);
		templates[11] = createTemplate(11, "法杖", (byte)0, 6, 105, 28, 72, 18, 0, 17, 72, 0, 0, 0, -1, 20, 2000, 0);
		templates[12] = createTemplate(12, "红石杖", (byte)0, 6, 200, 34, 84, 22, 0, 21, 75, 0, 0, 0, -1, 25, 3000, 0);
		// This top staff uses mask 2 rather than the group's 6, so it is for mages only, and row
		// 14 gives priests, mask 4, their own top staff; rows 42/43 and 65/66 split the same way.
		templates[13] = createTemplate(13, "红焰法杖", (byte)0, 2, 380, 34, 92, 26, 0, 25, 78, 0, 0, 0, -1, 30, 0, 1);

		// 武器 3
		templates[14] = createTemplate(14, "贤者之杖", (byte)0, 4, 380, 34, 90, 26, 0, 25, 78, 0, 0, 0, -1, 30, 0, 1);

		// 武器 4
		templates[15] = createTemplate(15, "短弓", (byte)0, 8, 9, 6, 17, 8, 0, 2, 60, 0, 0, 0, -1, 1, 160, 0);
		templates[16] = createTemplate(16, "猎弓", (byte)0, 8, 17, 12, 29, 12, 0, 6, 67, 0, 0, 0, -1, 5, 400, 0);
		templates[17] = createTemplate(17, "长弓", (byte)0, 8, 32, 18, 42, 16, 0, 10, 74, 0, 0, 0, -1, 10, 800, 0);
		templates[18] = createTemplate(18, "十字弓", (byte)0, 8, 61, 24, 54, 20, 0, 14, 81, 0, 0, 0, -1, 15, 1300, 0);
		templates[19] = createTemplate(19, "复合弓", (byte)0, 8, 116, 30, 66, 24, 0, 18, 88, 0, 0, 0, -1, 20, 2000, 0);
		templates[20] = createTemplate(20, "精铁弓", (byte)0, 8, 220, 36, 79, 28, 0, 22, 95, 0, 0, 0, -1, 25, 3000, 0);
		templates[21] = createTemplate(21, "风语者", (byte)0, 8, 418, 42, 89, 32, 0, 27, 100, 0, 0, 0, -1, 30, 0, 1);

		// 武器 5
		templates[22] = createTemplate(22, "短刀", (byte)0, 16, 11, 8, 22, 10, 0, 3, 60, 0, 0, 0, -1, 1, 160, 0);
		templates[23] = createTemplate(23, "匕首", (byte)0, 16, 21, 14, 32, 14, 0, 8, 64, 0, 0, 0, -1, 5, 400, 0);
		templates[24] = createTemplate(24, "精铁匕首", (byte)0, 16, 40, 20, 47, 18, 0, 13, 68, 0, 0, 0, -1, 10, 800, 0);
		templates[25] = createTemplate(25, "袖剑", (byte)0, 16, 76, 26, 59, 22, 0, 18, 72, 0, 0, 0, -1, 15, 1300, 0);
		templates[26] = createTemplate(26, "拳刃", (byte)0, 16, 144, 32, 71, 26, 0, 23, 76, 0, 0, 0, -1, 20, 2000, 0);
		templates[27] = createTemplate(27, "刺客之刃", (byte)0, 16, 274, 38, 82, 30, 0, 28, 80, 0, 0, 0, -1, 25, 3000, 0);
		templates[28] = createTemplate(28, "诗歌匕首", (byte)0, 16, 521, 44, 92, 34, 0, 33, 84, 0, 0, 0, -1, 30, 0, 1);

		// 防具 1
		templates[29] = createTemplate(29, "铁盔", (byte)1, 1, 0, 0, 0, 0, 3, 4, 0, 0, 0, 3, -1, 1, 160, 0);
		templates[30] = createTemplate(30, "面罩", (byte)1, 1, 0, 0, 0, 0, 8, 8, 0, 0, 0, 12, -1, 5, 200, 0);
		templates[31] = createTemplate(31, "精铁盔", (byte)1, 1, 0, 0, 0, 0, 13, 12, 0, 0, 0, 21, -1, 10, 400, 0);
		templates[32] = createTemplate(32, "钢盔", (byte)1, 1, 0, 0, 0, 0, 18, 16, 0, 0, 0, 30, -1, 15, 1300, 0);
		templates[33] = createTemplate(33, "白银盔", (byte)1, 1, 0, 0, 0, 0, 23, 20, 0, 0, 0, 39, -1, 20, 2000, 0);
		templates[34] = createTemplate(34, "冲锋头盔", (byte)1, 1, 0, 0, 0, 0, 28, 24, 0, 0, 0, 48, -1, 25, 3000, 0);
		templates[35] = createTemplate(35, "无畏头盔", (byte)1, 1, 0, 0, 0, 0, 33, 28, 0, 0, 0, 57, -1, 30, 0, 1);

		// 防具 2
		templates[36] = createTemplate(36, "布帽", (byte)1, 6, 0, 0, 0, 0, 4, 1, 0, 0, 0, 2, -1, 1, 160, 0);
		templates[37] = createTemplate(37, "轻帽", (byte)1, 6, 0, 0, 0, 0, 8, 5, 0, 0, 0, 9, -1, 5, 400, 0);
		templates[38] = createTemplate(38, "软帽", (byte)1, 6, 0, 0, 0, 0, 12, 9, 0, 0, 0, 16, -1, 10, 800, 0);
		templates[39] = createTemplate(39, "法冠", (byte)1, 6, 0, 0, 0, 0, 16, 13, 0, 0, 0, 23, -1, 15, 1300, 0);
		templates[40] = createTemplate(40, "冥想法冠", (byte)1, 6, 0, 0, 0, 0, 20, 17, 0, 0, 0, 30, -1, 20, 2000, 0);
		templates[41] = createTemplate(41, "精神法冠", (byte)1, 6, 0, 0, 0, 0, 24, 21, 0, 0, 0, 37, -1, 25, 3000, 0);
		templates[42] = createTemplate(42, "青焰使者", (byte)1, 2, 0, 0, 0, 0, 28, 25, 0, 0, 0, 44, -1, 30, 0, 1);
		templates[43] = createTemplate(43, "光明法冠", (byte)1, 4, 0, 0, 0, 0, 28, 25, 0, 0, 0, 46, -1, 30, 0, 1);

		// 防具 3
		templates[44] = createTemplate(44, "皮帽", (byte)1, 24, 0, 0, 0, 0, 5, 3, 0, 0, 0, 4, -1, 1, 160, 0);
		templates[45] = createTemplate(45, "头巾", (byte)1, 24, 0, 0, 0, 0, 9, 8, 0, 0, 0, 13, -1, 5, 400, 0);
		templates[46] = createTemplate(46, "旅行头巾", (byte)1, 24, 0, 0, 0, 0, 13, 13, 0, 0, 0, 22, -1, 10, 800, 0);
		templates[47] = createTemplate(47, "羽饰帽", (byte)1, 24, 0, 0, 0, 0, 17, 18, 0, 0, 0, 31, -1, 15, 1300, 0);
		templates[48] = createTemplate(48, "暗翎帽", (byte)1, 24, 0, 0, 0, 0, 21, 23, 0, 0, 0, 40, -1, 20, 2000, 0);
		templates[49] = createTemplate(49, "鹰饰皮帽", (byte)1, 24, 0, 0, 0, 0, 25, 28, 0, 0, 0, 49, -1, 25, 3000, 0);
		templates[50] = createTemplate(50, "射手羽饰", (byte)1, 8, 0, 0, 0, 0, 29, 33, 0, 0, 0, 58, -1, 30, 0, 1);

		// 防具 4
		templates[51] = createTemplate(51, "血牙面具", (byte)1, 16, 0, 0, 0, 0, 29, 33, 0, 0, 0, 59, -1, 30, 0, 1);

		// 防具 5
		templates[52] = createTemplate(52, "盔甲", (byte)2, 1, 0, 0, 0, 0, 6, 0, 0, 0, 0, 3, -1, 1, 160, 0);
		templates[53] = createTemplate(53, "铁甲", (byte)2, 1, 0, 0, 0, 0, 12, 0, 0, 0, 0, 11, -1, 5, 200, 0);
		templates[54] = createTemplate(54, "精铁甲", (byte)2, 1, 0, 0, 0, 0, 18, 0, 0, 0, 0, 19, -1, 10, 400, 0);
		templates[55] = createTemplate(55, "环甲", (byte)2, 1, 0, 0, 0, 0, 24, 0, 0, 0, 0, 27, -1, 15, 1300, 0);
		templates[56] = createTemplate(56, "鱼鳞甲", (byte)2, 1, 0, 0, 0, 0, 30, 0, 0, 0, 0, 35, -1, 20, 2000, 0);
		templates[57] = createTemplate(57, "重铠", (byte)2, 1, 0, 0, 0, 0, 36, 0, 0, 0, 0, 43, -1, 25, 3000, 0);
		templates[58] = createTemplate(58, "勇气重铠", (byte)2, 1, 0, 0, 0, 0, 42, 0, 0, 0, 0, 51, -1, 30, 0, 1);

		// 防具 6
		templates[59] = createTemplate(59, "布衣", (byte)2, 6, 0, 0, 0, 0, 3, 0, 0, 0, 0, 3, -1, 1, 160, 0);
		templates[60] = createTemplate(60, "长袍", (byte)2, 6, 0, 0, 0, 0, 6, 0, 0, 0, 0, 12, -1, 5, 400, 0);
		templates[61] = createTemplate(61, "罩衣", (byte)2, 6, 0, 0, 0, 0, 9, 0, 0, 0, 0, 21, -1, 10, 800, 0);
		templates[62] = createTemplate(62, "法袍", (byte)2, 6, 0, 0, 0, 0, 12, 0, 0, 0, 0, 30, -1, 15, 1300, 0);
		templates[63] = createTemplate(63, "丝袍", (byte)2, 6, 0, 0, 0, 0, 15, 0, 0, 0, 0, 39, -1, 20, 2000, 0);
		templates[64] = createTemplate(64, "天青袍", (byte)2, 6, 0, 0, 0, 0, 18, 0, 0, 0, 0, 48, -1, 25, 3000, 0);
		templates[65] = createTemplate(65, "掌控之衣", (byte)2, 2, 0, 0, 0, 0, 21, 0, 0, 0, 0, 57, -1, 30, 0, 1);

		// 防具 7
		templates[66] = createTemplate(66, "救赎者", (byte)2, 4, 0, 0, 0, 0, 21, 0, 0, 0, 0, 57, -1, 30, 0, 1);

		// 防具 8
		templates[67] = createTemplate(67, "皮甲", (byte)2, 24, 0, 0, 0, 0, 5, 0, 0, 0, 0, 3, -1, 1, 160, 0);
		templates[68] = createTemplate(68, "林藤甲", (byte)2, 24, 0, 0, 0, 0, 8, 0, 0, 0, 0, 11, -1, 5, 400, 0);
		templates[69] = createTemplate(69, "冒险背心", (byte)2, 24, 0, 0, 0, 0, 11, 0, 0, 0, 0, 19, -1, 10, 800, 0);
		templates[70] = createTemplate(70, "黑绸服", (byte)2, 24, 0, 0, 0, 0, 14, 0, 0, 0, 0, 27, -1, 15, 1300, 0);
		templates[71] = createTemplate(71, "紧身衣", (byte)2, 24, 0, 0, 0, 0, 17, 0, 0, 0, 0, 35, -1, 20, 2000, 0);
		templates[72] = createTemplate(72, "生存背心", (byte)2, 24, 0, 0, 0, 0, 20, 0, 0, 0, 0, 42, -1, 25, 3000, 0);

		// 防具 9
		templates[73] = createTemplate(73, "精准背心", (byte)2, 8, 0, 0, 0, 0, 23, 0, 0, 0, 0, 51, -1, 30, 0, 1);

		// 防具 10
		templates[74] = createTemplate(74, "血影披风", (byte)2, 16, 0, 0, 0, 0, 23, 0, 0, 0, 0, 52, -1, 30, 0, 1);

		// 饰品 1-8
		templates[75] = createTemplate(75, "指环", (byte)3, 31, 0, 0, 0, 0, 0, 0, 0, 20, 30, 0, -1, 1, 120, 0);
		templates[76] = createTemplate(76, "护腕", (byte)3, 25, 0, 0, 0, 0, 0, 0, 0, 70, 40, 0, -1, 7, 300, 0);
		templates[77] = createTemplate(77, "手链", (byte)3, 6, 0, 0, 0, 0, 0, 0, 0, 50, 60, 0, -1, 7, 300, 0);
		templates[78] = createTemplate(78, "攻击指环", (byte)3, 1, 0, 0, 0, 0, 0, 0, 0, 140, 80, 0, -1, 14, 1500, 0);
		templates[79] = createTemplate(79, "元素指环", (byte)3, 2, 0, 0, 0, 0, 0, 0, 0, 100, 120, 0, -1, 14, 1500, 0);
		templates[80] = createTemplate(80, "暗影指环", (byte)3, 16, 0, 0, 0, 0, 0, 0, 0, 110, 110, 0, -1, 14, 1500, 0);
		templates[81] = createTemplate(81, "无狩猎指环", (byte)3, 8, 0, 0, 0, 0, 0, 0, 0, 130, 90, 0, -1, 14, 1500, 0);
		templates[82] = createTemplate(82, "治疗指环", (byte)3, 4, 0, 0, 0, 0, 0, 0, 0, 120, 100, 0, -1, 14, 1500, 0);

		// 饰品 9-13
		templates[83] = createTemplate(83, "防卫护腕", (byte)3, 1, 0, 0, 0, 0, 0, 0, 0, 280, 160, 0, 0, 21, 0, 1);
		templates[84] = createTemplate(84, "魔导手链", (byte)3, 2, 0, 0, 0, 0, 0, 0, 0, 200, 240, 0, 1, 21, 0, 1);
		templates[85] = createTemplate(85, "连射护腕", (byte)3, 8, 0, 0, 0, 0, 0, 0, 0, 220, 220, 0, 2, 21, 0, 1);
		templates[86] = createTemplate(86, "刺杀护腕", (byte)3, 16, 0, 0, 0, 0, 0, 0, 0, 260, 180, 0, 3, 21, 0, 1);
		templates[87] = createTemplate(87, "神使手链", (byte)3, 4, 0, 0, 0, 0, 0, 0, 0, 240, 220, 0, 4, 21, 0, 1);
	}

	/**
	 * Arguments arrive in a different order from the field declarations: class mask, attack,
	 * strength, wisdom, agility, defense, luck, accuracy, max health, max mana, speed, skill type,
	 * level, cost, min. The rows above are purely positional, so a value shifted by one place
	 * lands in the wrong stat with no compile error.
	 */
	private static Equipment createTemplate(int id_, String label_, byte slot_, int class_, int attackBonus_, int strengthBonus_, int wisdomBonus_,
			int agilityBonus_, int defenseBonus_, int luckBonus_, int accuracyBonus_, int maxHealthBonus_, int maxManaBonus_, int speedBonus_, int skillType_,
			int requiredLevel_, int cost_, int min_) {
		// The new object already has the 2 passed by the constructor; every value below comes from
		// the arguments, except count.
		Equipment eq = new Equipment();
		// Every row sets id equal to its own array position.
		eq.id = id_;
		eq.speedBonus = speedBonus_;
		eq.requiredLevel = requiredLevel_;
		eq.label = label_;
		eq.slot = slot_;
		eq.professionMask = class_;
		eq.attackBonus = attackBonus_;
		eq.wisdomBonus = wisdomBonus_;
		eq.defenseBonus = defenseBonus_;
		eq.strengthBonus = strengthBonus_;
		eq.agilityBonus = agilityBonus_;
		eq.luckBonus = luckBonus_;
		eq.accuracyBonus = accuracyBonus_;
		eq.maxHealthBonus = maxHealthBonus_;
		eq.maxManaBonus = maxManaBonus_;
		eq.skillType = skillType_;
		// Fixed at 1 for every template; copy takes count from its source, so copies made by
		// copyByName also start at 1 unless someone changes a template's count.
		eq.count = 1;
		eq.cost = cost_;
		eq.min = min_;
		return eq;
	}

	/**
	 * Always passes 2 to MenuItem, for templates and copies alike.
	 */
	public Equipment() {
		super(2);
	}

	/**
	 * Assigns the same fields as createTemplate, but takes count from this object instead of
	 * fixing it at 1. A field added to the class must be assigned here and in createTemplate, or
	 * copies keep Java's default 0 or null for it.
	 */
	public final MenuItem copy() {
		Equipment eq = new Equipment();
		eq.id = id;
		eq.speedBonus = speedBonus;
		eq.requiredLevel = requiredLevel;
		eq.label = label;
		eq.slot = slot;
		eq.professionMask = professionMask;
		eq.attackBonus = attackBonus;
		eq.wisdomBonus = wisdomBonus;
		eq.defenseBonus = defenseBonus;
		eq.strengthBonus = strengthBonus;
		eq.agilityBonus = agilityBonus;
		eq.luckBonus = luckBonus;
		eq.accuracyBonus = accuracyBonus;
		eq.maxHealthBonus = maxHealthBonus;
		eq.maxManaBonus = maxManaBonus;
		eq.skillType = skillType;
		eq.count = count;
		eq.cost = cost;
		eq.min = min;
		return eq;
	}

	/**
	 * Scans the static templates from index 0, comparing labels with exact, case-sensitive
	 * String.equals, and stops at the first match; it reads nothing from this instance. If no
	 * label matches, including when name is null (equals(null) is false), index stays -1 and
	 * templates[-1] throws ArrayIndexOutOfBoundsException.
	 */
	public final MenuItem copyByName(String name) {
		int index = -1;

		for (int i = 0; i < templates.length; ++i) {
			if (templates[i].label.equals(name)) {
				index = i;
				break;
			}
		}

		// Returning copy() instead of the template means a caller's edits to the fields copy sets
		// never reach the shared row.
		return templates[index].copy();
	}

	/**
	 * Builds multi-line description text. Professions are listed as archer, priest, mage, thief,
	 * warrior, whatever their bit values, and each is followed by a space. Level is always shown,
	 * and any bonus equal to 0 is left out. Worked example for 护腕 (mask 25, level 7, health 70,
	 * mana 40): "职业：弓箭手 盗贼 战士 \n等级：7\n生命上限增加70\n魔法上限增加40".
	 */
	public final String getLabel() {
		// profession bits: 1 warrior, 2 mage, 4 priest, 8 archer, 16 thief
		String jobs = "职业：";
		// The order of these checks fixes the display order (archer, priest, mage, thief,
		// warrior), not the bit values; a mask of 0 leaves only the "职业：" prefix.
		if ((professionMask & 8) == 8) {
			jobs = jobs + "弓箭手 ";
		}
		
		if ((professionMask & 4) == 4) {
			jobs = jobs + "牧师 ";
		}
		
		if ((professionMask & 2) == 2) {
			jobs = jobs + "法师 ";
		}
		
		if ((professionMask & 16) == 16) {
			jobs = jobs + "盗贼 ";
		}
		
		if ((professionMask & 1) == 1) {
			jobs = jobs + "战士 ";
		}
		
		// The profession part ends with the last name's trailing space, so a line break follows
		// that space directly.
		String description = jobs + "\n等级：" + requiredLevel;
		// Bonus lines follow their own order: attack, defense, accuracy, luck, strength, wisdom,
		// agility, health, mana, speed. For 长剑 (mask 1, level 1, attack 14, strength 6, wisdom 20,
		// agility 4, luck 4, accuracy 60) the text is "职业：战士
		// \n等级：1\n攻击增加14\n命中增加60\n幸运增加4\n力量增加6\n智力增加20\n敏捷增加4".
		if (attackBonus != 0) {
			description = description + "\n攻击增加" + attackBonus;
		}
		
		if (defenseBonus != 0) {
			description = description + "\n防御增加" + defenseBonus;
		}
		
		if (accuracyBonus != 0) {
			description = description + "\n命中增加" + accuracyBonus;
		}
		
		if (luckBonus != 0) {
			description = description + "\n幸运增加" + luckBonus;
		}
		
		if (strengthBonus != 0) {
			description = description + "\n力量增加" + strengthBonus;
		}
		
		if (wisdomBonus != 0) {
			description = description + "\n智力增加" + wisdomBonus;
		}
		
		if (agilityBonus != 0) {
			description = description + "\n敏捷增加" + agilityBonus;
		}
		
		if (maxHealthBonus != 0) {
			description = description + "\n生命上限增加" + maxHealthBonus;
		}
		
		if (maxManaBonus != 0) {
			description = description + "\n魔法上限增加" + maxManaBonus;
		}
		
		if (speedBonus != 0) {
			description = description + "\n速度增加" + speedBonus;
		}
		
		// A value other than -1 and 0 to 4 goes to default and adds nothing. For 防卫护腕 (mask 1,
		// level 21, health 280, mana 160, skill 0) the full text is "职业：战士
		// \n等级：21\n生命上限增加280\n魔法上限增加160\n附加技能：返击".
		if (skillType != -1) {
			switch (skillType) {
				case 0:
					description = description + "\n附加技能：返击";
					break;
				
				case 1:
					description = description + "\n附加技能：魔动返";
					break;
				
				case 2:
					description = description + "\n附加技能：残影";
					break;
				
				case 3:
					description = description + "\n附加技能：天使守护";
					break;
				
				case 4:
					description = description + "\n附加技能：黑暗阴影";
					break;
				
				default:
					break;
			}
		}

		// Lines are joined with "\n" and none is added at the end, so the text ends with the last
		// stat or skill shown, or with the level when nothing else applies.
		return description;
	}
}
