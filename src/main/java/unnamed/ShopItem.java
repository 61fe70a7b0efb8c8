/*
 * Defines a fixed catalog of nine purchasable items, built once in the static block, with a
 * descriptions array aligned to it by index. indexOfName maps a label to that index. copyByName
 * uses the index to clone the catalog entry, and getLabel uses it to return the description text
 * instead of the name.
 */
package unnamed;

/**
 * 商店物品
 */
public final class ShopItem extends MenuItem
{

    public int effectValue;
    public int effectType;

    /**
     * items[i] and descriptions[i] describe the same entry, so the two arrays must be reordered
     * together.
     */
    public static ShopItem[] items = new ShopItem[9];
    private static String[] descriptions = new String[9];

    /**
     * The price in 元 is stored in MenuItem.min and the count in MenuItem.count.
     */
    private static ShopItem create(int id, String name, int yuan, int effectType, int count, int effectValue)
    {
        ShopItem item = new ShopItem();
        item.id = id;
        item.label = name;
        item.min = yuan;
        item.count = count;
        item.effectValue = effectValue;
        item.effectType = effectType;
        return item;
    }

    static
    {

        {
            // Arguments are id, name, price, effectType, count and effectValue, and each id is its
            // index plus one.
            items[0] = create(1, "购买游戏币", 1, 0, 1, 0);
            items[1] = create(2, "训练石", 2, 0, 30, 2);
            items[2] = create(3, "小活力瓶", 1, 1, 8, 100);
            items[3] = create(4, "小精力剂", 1, 2, 8, 100);
            items[4] = create(5, "大活力瓶", 1, 1, 4, 200);
            items[5] = create(6, "大精力剂", 1, 2, 4, 200);
            items[6] = create(7, "探测器", 2, 5, 30, 2);
            items[7] = create(8, "技能石", 1, 6, 5, 2);
            items[8] = create(9, "传送石", 1, 1, 1, 2);
        }

        descriptions[0] = "1元购买2000G游戏币";
        descriptions[1] = "2元直接开启战斗双倍经验";
        descriptions[2] = "1元8瓶，在每次战斗中可以自动补充HP100点";
        descriptions[3] = "1元8瓶，在每次战斗中可以自动补充MP100点";
        descriptions[4] = "1元4瓶，在每次战斗中可以自动补充HP200点";
        descriptions[5] = "1元4瓶，在每次战斗中可以自动补充MP200点";
        descriptions[6] = "2元直接开启战斗金钱为双倍";
        descriptions[7] = "1元5颗，每个技能石可以直接增加大绝使用次数1次";
        descriptions[8] = "1元，在迷宫中使用可以直接传送到书房门口";

    }

    public ShopItem()
    {
        super(4);
    }

    /**
     * Copies every field into a new ShopItem, so changing count on a copy leaves the catalog entry
     * alone.
     */
    public final MenuItem copy()
    {
        ShopItem item = new ShopItem();
        item.id = id;
        item.label = label;
        item.min = min;
        item.count = count;
        item.effectType = effectType;
        item.effectValue = effectValue;
        return item;
    }

    public final MenuItem copyByName(String name)
    {
        // An unknown name makes indexOfName return -1, and items[-1] then throws
        // ArrayIndexOutOfBoundsException; getLabel behaves the same.
        int index = indexOfName(name);
        return items[index].copy();
    }

    public final String getLabel()
    {
        int index = indexOfName(this.label);
        return ShopItem.descriptions[index];
    }

    //根据道具名，返回其在数组的下标id
    private static int indexOfName(String name)
    {
        for (int i = 0; i < items.length; i++)
        {
            ShopItem item = items[i];
            if (item.label.equals(name))
            {
                return i;
            }
        }

        return -1;
    }

}
