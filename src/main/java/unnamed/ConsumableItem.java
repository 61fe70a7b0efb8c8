/*
 * A static initializer builds a fixed table of twenty consumables, with description strings kept
 * at the same indices. create fills each entry and copy clones one. copyByName and getLabel find
 * an entry by its label with a linear search. The save loader rebuilds stored items by copying the
 * table entry named in the record.
 */
package unnamed;

/**
 * 消耗品物品类 - 管理游戏中的各种消耗品（药剂、果实等）
 *
 * 消耗品可以恢复HP/MP、复活或解除不良属性。
 * 所有消耗品定义保存在静态表 {@link #items} 中，说明文本按相同下标保存。
 *
 * 效果类型：0=单体恢复，1=全体恢复，2=复活，4=解除不良属性
 *
 * @see MenuItem
 */
public final class ConsumableItem extends MenuItem {

    /**
     * Each entry's id equals its index in this table, because create stores the index argument as
     * id.
     */
    public static ConsumableItem[] items;           // 消耗品列表
    /**
     * Parallel to items: itemDescriptions[i] describes items[i], so both arrays must be extended
     * together.
     */
    private static String[] itemDescriptions;       // 物品说明文本
    public int hpRestore;
    public int mpRestore;
    private int attackBonus;
    public int effectType;

    static {

        // Both arrays have 20 slots and every slot from 0 to 19 is filled below, so indexOfName
        // never meets a null entry.
        items = new ConsumableItem[20];
        itemDescriptions = new String[20];

        /*
         * 物品创建参数:
         * 索引, 名称, 效果类型, HP恢复量, MP恢复量, 属性加成, 物品数值
         */

        // === HP恢复类 ===
        items[0] = create(0, "小恢复剂", 0, 75, 0, 0, 20);
        itemDescriptions[0] = "恢复75点HP";

        items[1] = create(1, "中恢复剂", 0, 200, 0, 0, 75);
        itemDescriptions[1] = "恢复200点HP";

        items[2] = create(2, "大恢复剂", 0, 400, 0, 0, 120);
        itemDescriptions[2] = "恢复400点HP";

        items[3] = create(3, "超级恢复剂", 0, 800, 0, 0, 180);
        itemDescriptions[3] = "恢复800点HP";

        items[4] = create(4, "不死鸟的羽毛", 2, 0, 0, 0, 300);
        itemDescriptions[4] = "复活并恢复1/3生命";

        // === MP恢复类 ===
        items[5] = create(5, "大活力药水", 0, 0, 300, 0, 220);
        itemDescriptions[5] = "恢复300点MP";

        items[6] = create(6, "小活力药水", 0, 0, 150, 0, 160);
        itemDescriptions[6] = "恢复150点MP";

        items[7] = create(7, "超级活力药水", 0, 0, 600, 0, 300);
        itemDescriptions[7] = "恢复600点MP";

        items[8] = create(8, "活力药水", 0, 0, 50, 0, 90);
        itemDescriptions[8] = "恢复50点MP";

        // === 全体恢复类 ===
        items[9] = create(9, "战士药剂", 1, 300, 0, 0, 400);
        itemDescriptions[9] = "全体恢复300点HP";

        items[10] = create(10, "精灵药剂", 1, 600, 0, 0, 1200);
        itemDescriptions[10] = "全体恢复600点HP";

        // === 果实及其他 ===
        items[11] = create(11, "苹果", 0, 0, 200, 0, 150);
        itemDescriptions[11] = "恢复200点MP";

        items[12] = create(12, "青果", 0, 0, 270, 0, 180);
        itemDescriptions[12] = "恢复270点MP";

        items[13] = create(13, "樱桃", 0, 0, 340, 0, 240);
        itemDescriptions[13] = "恢复340点MP";

        items[14] = create(14,"红果",0,50,0,0,15);
        itemDescriptions[14]="恢复50点HP";

        items[15] = create(15,"无花果",0,0,75,0,30);
        itemDescriptions[15]="恢复75MP";

        items[16]=create(16,"桑果",0,100,0,0,35);
        itemDescriptions[16]="恢复100点HP";

        items[17]=create(17,"白桃",0,200,200,0,180);
        itemDescriptions[17]="HP和MP各恢复200点";

        items[18]=create(18, "万灵花", 4, 0, 0, 0, 20);
        itemDescriptions[18] = "解除不良属性";

        items[19]=create(19,"波尔酒",0,120,120,0,280);
        itemDescriptions[19]="恢复120点HP和MP";

    }

    /**
     * 创建消耗品实例（属性加成总是置0）
     * @param index 物品索引
     * @param name 物品名称
     * @param effectType 效果类型
     * @param hpRestore HP恢复量
     * @param mpRestore MP恢复量
     * @param attackBonus 属性加成（未使用）
     * @param cost 物品数值
     * @return 创建的消耗品
     */
    private static ConsumableItem create(int index, String name, int effectType,
            int hpRestore, int mpRestore, int attackBonus, int cost) {
        ConsumableItem item = new ConsumableItem();
        item.id = index;
        item.label = name;
        item.effectType = effectType;
        item.hpRestore = hpRestore;
        item.mpRestore = mpRestore;
        item.attackBonus = 0;
        item.cost = cost;
        // Each table entry starts with count 1; callers such as the save loader overwrite count on
        // their copy.
        item.count = 1;
        return item;
    }

    public ConsumableItem() {
        super(0);
    }

    /** 复制当前物品 */
    public MenuItem copy() {
        // A new object is built, so changing count on the copy leaves the shared table entry
        // untouched.
        ConsumableItem c = new ConsumableItem();
        c.id = id;
        c.label = label;
        c.effectType = effectType;
        c.hpRestore = hpRestore;
        c.mpRestore = mpRestore;
        c.attackBonus = attackBonus;
        c.cost = cost;
        c.count = count;
        return c;
    }

    /**
     * 通过名称复制对应的消耗品定义
     * <p>用于读档时从名称重建消耗品对象</p>
     * @param name 物品名称
     * @return 消耗品副本
     */
    public MenuItem copyByName(String name) {
        // A name that is not in the table gives -1, so the array access throws
        // ArrayIndexOutOfBoundsException instead of returning null.
        int index = indexOfName(name);
        return items[index].copy();
    }

    /** 获取物品说明文本 */
    public String getLabel() {
        // Returns the description, not the name: this item's own label is looked up, so label "苹果"
        // finds index 11 and returns "恢复200点MP".
        int index = indexOfName(label);
        return itemDescriptions[index];
    }

    /**
     * 通过名称查找物品索引
     * @param name 物品名称
     * @return 物品索引，未找到返回-1
     */
    private static int indexOfName(String name) {
        for (int i = 0; i < items.length; i++) {
            // Labels are matched with exact String.equals, and the lowest matching index is
            // returned.
            if (items[i].label.equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
