/*
 * Acts as the player character and also holds the whole save. The constructor builds the hero,
 * five fixed party members with their sprites, an inventory and a quest roster. save writes the
 * hero, the position and counters, the inventory entries, each party member and then the quest
 * roster. load reads the same fields in the same order. After the party members it reads MapScene
 * flags, StoryScene.questClosed and a list of quest records. The stream has no tags, so reads must
 * match writes field for field.
 */
package unnamed;

import java.io.IOException;

/**
 * 存档数据管理类
 *
 * <p>保存主角、五名附加队员、物品栏、任务列表以及地图场景状态，
 * 并负责它们的读写。</p>
 *
 * @see PlayerCharacter
 * @see Inventory
 */
public final class SaveGame extends Character {

    /** 玩家物品栏 */
    public Inventory inventory;

    /** 附加队员数组（索引0~4） */
    public PlayerCharacter[] partyMembers = new PlayerCharacter[5];

    public int gold = 0;

    public int savedX;
    public int savedY;
    /** 存档时所在场景名（地图标题） */
    public String placeName;
    /**
     * saveVersion is only read and written back; nothing in this class assigns it.
     */
    private int saveVersion;

    public int stepCount = 0;
    public int achievementCount = 0;
    /** 每次保存时加一 */
    public int achievementFlags = 0;
    public int flashLightFlag;
    /** 任务列表 */
    public PartnerRoster quests = new PartnerRoster(3);

    public SaveGame(int id, String nick) {
        super(1, nick, 1);
        // If Inventory construction throws, the exception is only printed and inventory stays
        // null.
        try {
            inventory = new Inventory(99);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gold = 0;
        skills.addElement(Skill.getSkill("必杀技"));
        mapSprite = new Walker(ResourceLoader.loadSprite("/npc", "XiuLanTe.sprite", "XiuLanTe.png"));
        setDirectionFrames(mapSprite);
        battleSprite = new Walker(ResourceLoader.loadSprite("/warPlayer", "zhanship.sprite",
                "zhanship.png"));
        portraitFrame = 7;
            // Party slots 0 to 4 are fixed: each gets a job value, partyStatus 0, a map sprite, a
            // battle sprite and a portrait frame. load overwrites their stats by position, so the
            // slot order must match the saved data.
            partyMembers[0] =
                    new PlayerCharacter(2, "\u4e3d\u4e1d");
            partyMembers[0].partyStatus = 0;
            partyMembers[0].mapSprite
                    = new Walker(ResourceLoader.loadSprite("/npc", "Lisi.sprite", "Lisi.png"));
            setDirectionFrames(partyMembers[0].mapSprite);
            partyMembers[0].battleSprite =
                    new Walker(ResourceLoader.loadSprite("/warPlayer", "faship.sprite", "fashi.png"));
            partyMembers[0].portraitFrame = 10;

            partyMembers[1] =
                    new PlayerCharacter(4, "\u6cd5\u514b");
            partyMembers[1].partyStatus = 0;
            partyMembers[1].mapSprite
                    = new Walker(ResourceLoader.loadSprite("/npc", "Fake.sprite", "Fake.png"));
            setDirectionFrames(partyMembers[1].mapSprite);
            partyMembers[1].battleSprite =
                    new Walker(ResourceLoader.loadSprite("/warPlayer", "muship.sprite", "muship.png"));
            partyMembers[1].portraitFrame = 11;

            partyMembers[2] =
                    new PlayerCharacter(16, "\u6c64\u59c6");
            partyMembers[2].partyStatus = 0;
            partyMembers[2].mapSprite
                    = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
            setDirectionFrames(partyMembers[2].mapSprite);
            partyMembers[2].battleSprite =
                    new Walker(ResourceLoader.loadSprite("/warPlayer", "cikep.sprite", "cikep.png"));
            partyMembers[2].portraitFrame = 8;

            partyMembers[3] =
                    new PlayerCharacter(8, "\u514b\u65af");
            partyMembers[3].partyStatus = 0;
            partyMembers[3].mapSprite
                    = new Walker(ResourceLoader.loadSprite("/npc", "Kos.sprite", "Kos.png"));
            setDirectionFrames(partyMembers[3].mapSprite);
            partyMembers[3].battleSprite =
                    new Walker(ResourceLoader.loadSprite("/warPlayer",
                    "gongjianshoup.sprite", "gongjianshoup.png"));
            partyMembers[3].portraitFrame = 9;

            partyMembers[4] =
                    new PlayerCharacter(1, "\u51e1\u6069");
            partyMembers[4].partyStatus = 0;
            // Slot 4 wraps the hero's own mapSprite and battleSprite instead of loading sprite
            // files, and uses the same portrait frame 7.
            partyMembers[4].mapSprite = new Walker(mapSprite);
            setDirectionFrames(partyMembers[4].mapSprite);
            partyMembers[4].battleSprite = new Walker(battleSprite);
            partyMembers[4].portraitFrame = 7;
    }

    /** 为四个方向依次设置对应的帧序号 0,1,2,3 */
    public static void setDirectionFrames(Walker pg) {
        pg.setFrame((byte) 0, 0);
        pg.setFrame((byte) 1, 1);
        pg.setFrame((byte) 2, 2);
        pg.setFrame((byte) 3, 3);
    }

    /** 从输入流读取存档 */
    public void load(ByteDataInputStream in) throws IOException {
        // The hero is read first, with the same field layout as each party member, mirroring
        // saveMember at the start of save.
        loadMember(in, this);

        savedX = in.readInt();
        savedY = in.readInt();
        placeName = in.readUTF();
        saveVersion = in.readInt();
        gold = in.readInt();
        stepCount = in.readInt();
        achievementCount = in.readInt();
        flashLightFlag = in.readInt();
        // This read comes after flashLightFlag because save writes the values in that order;
        // swapping the two reads would mix the values.
        achievementFlags = in.readInt();
        // 物品栏
        // Each entry is type, name and count. Only type 4 carries two more ints, matching the
        // ShopItem branch in save().
        int itemCount = in.readInt();
        for (int i = 0; i < itemCount; i++) {
            int type = in.readInt();
            String label = in.readUTF();
            int count = in.readInt();
            // Types 0 to 3 each copy the definition named by label and then set count. An unknown
            // type is skipped without reading anything more.
            switch (type) {
            case 0:          // 消耗品
                // A label that is not in the consumables table makes copyByName throw. This is
                // outside the later try block, so the exception leaves load.
                MenuItem item = (new ConsumableItem()).copyByName(label);
                item.count = count;
                inventory.items.addElement(item);
                break;

            case 1:
                MenuItem ore = (new IronOreItem()).copyByName(label);
                ore.count = count;
                inventory.items.addElement(ore);
                break;

            case 2:          // 装备
                Equipment eq = new Equipment();
                MenuItem gear = eq.copyByName(label);
                gear.count = count;
                inventory.items.addElement(gear);
                break;

            case 3:
                Item it = new Item();
                MenuItem keyItem = it.copyByName(label);
                keyItem.count = count;
                inventory.items.addElement(keyItem);
                break;

            case 4:          // 附带两个额外数值的道具
                ShopItem shItem = new ShopItem();
                shItem = (ShopItem) shItem.copyByName(label);
                shItem.count = count;
                // These two stream values replace whatever effectType and effectValue the copied
                // definition held.
                shItem.effectType = in.readInt();
                shItem.effectValue = in.readInt();
                inventory.items.addElement(shItem);
                break;
            default:
                break;
            }
        }

        for (int i = 0; i < 5; i++) {
        	loadMember(in, partyMembers[i]);
        }
        // 地图场景状态与任务数据
        MapScene.bellState = in.readInt();
        MapScene.blacksmithTier = in.readInt();
        MapScene.guildJoined = in.readBoolean();
        MapScene.banditsRoaming = in.readBoolean();
        MapScene.ribbonGiven = in.readBoolean();
        MapScene.scissorsBought = in.readBoolean();
        // questClosed 数组，readStage 记录出错时的读取阶段
        int readStage = 0;
        // Any exception in this block, including a stream failure, is caught and only prints the
        // stage. load then returns normally, and quests read before the failure stay added.
        try {
            // One boolean is read for each entry of StoryScene.questNames and stored in
            // questClosed at the same index.
            for (int i = 0; i < StoryScene.questNames.length; i++){
                StoryScene.questClosed[i] = in.readBoolean();
            }
            readStage = 1;
            int questCount = in.readInt();
            readStage = 2;
            for (int i = 0; i < questCount; i++) {
                int type = in.readInt();
                readStage = 3;
                QuestEntry quest = null;
                // A type other than 1 or 2 leaves quest null. The next line then throws, and the
                // message prints stage 3.
                if (type == 1) {
                    quest = new ProgressTask();
                }
                if (type == 2) {
                    quest = new CollectQuest();
                }
                readStage = 4;
                // A quest record holds key, value, prefix and suffix, followed by whatever that
                // quest type's readState consumes.
                quest.key = in.readUTF();
                quest.value = in.readInt();
                quest.prefix = in.readUTF();
                quest.suffix = in.readUTF();
                readStage = 5;
                quest.readState(in);
                readStage = 6;
                quests.add(quest);
                readStage = 7;
            }
        } catch (Exception e) {
            // If the stream ends before the first quest type is read, readStage is still 2 and
            // "errorID:2" is printed.
            System.out.println("errorID:" + readStage);
        }
    }

    private void loadMember(ByteDataInputStream in, Character c) throws IOException {
        c.name = in.readUTF();
        c.level = in.readInt();
        c.exp = in.readInt();
        c.nextLevelExp = in.readInt();
        c.maxHp = in.readInt();
        c.hp = in.readInt();
        c.maxMp = in.readInt();
        c.mp = in.readInt();
        c.attack = in.readInt();
        c.defense = in.readInt();
        c.magic = in.readInt();
        c.agility = in.readInt();
        c.luck = in.readInt();
        c.turnOrder = in.readInt();
        c.attackRange = in.readInt();
        c.moveRange = in.readInt();
        c.evasion = in.readInt();
        c.jobClass = in.readInt();
        c.turnSpeed = in.readInt();
        c.partyStatus = in.readInt();
        // Equipment is stored as a count followed by pairs of slot and name, and each item is
        // rebuilt from the equipment definitions by name.
        int size;
        size = in.readInt();
        for (int j = 0; j < size; j++) {
            int slot = in.readInt();
            String name = in.readUTF();
            // slot is used directly as the equipment index. saveMember only writes slots 0 to 3.
            c.equipment[slot] = (Equipment) (new Equipment()).copyByName(name);
        }
        // refreshSkills is called only after all stats and equipment have been read.
        refreshSkills(c);
    }

    /** 将存档写出到输出流 */
    public void save(ByteWriter out) throws IOException {
        saveMember(out, this);

        out.writeInt(savedX);
        out.writeInt(savedY);
        out.writeUTF(placeName);
        out.writeInt(saveVersion);
        out.writeInt(gold);
        out.writeInt(stepCount);
        out.writeInt(achievementCount);
        out.writeInt(flashLightFlag);
        // The counter is incremented before it is written, so 3 in memory becomes 4 both in memory
        // and in the stream.
        achievementFlags++;
        out.writeInt(achievementFlags);

        // Entries are written as kind, label and count, plus two ints for ShopItem instances; load
        // switches on kind with cases 0 to 4.
        out.writeInt(inventory.items.size());
        for (int i = 0; i < inventory.items.size(); i++) {
            MenuItem item = (MenuItem) inventory.items.elementAt(i);
            out.writeInt(item.kind);
            out.writeUTF(item.label);
            out.writeInt(item.count);
            if (item instanceof ShopItem) {
                ShopItem shItem = (ShopItem) item;
                out.writeInt(shItem.effectType);
                out.writeInt(shItem.effectValue);
            }
        }

        for (int i = 0; i < 5; i++) {
            saveMember(out, partyMembers[i]);
        }
        quests.save(out);
    }

    private static void saveMember(ByteWriter out, Character c) throws IOException {
        out.writeUTF(c.name);
        out.writeInt(c.level);
        out.writeInt(c.exp);
        out.writeInt(c.nextLevelExp);
        out.writeInt(c.maxHp);
        out.writeInt(c.hp);
        out.writeInt(c.maxMp);
        out.writeInt(c.mp);
        out.writeInt(c.attack);
        out.writeInt(c.defense);
        out.writeInt(c.magic);
        out.writeInt(c.agility);
        out.writeInt(c.luck);
        out.writeInt(c.turnOrder);
        out.writeInt(c.attackRange);
        out.writeInt(c.moveRange);
        out.writeInt(c.evasion);
        out.writeInt(c.jobClass);
        out.writeInt(c.turnSpeed);
        out.writeInt(c.partyStatus);
        // A null equipment array writes a count of 0 and returns. Otherwise the non-null slots
        // among 0 to 3 are counted first, then each is written as slot index and label; with slots
        // 0 and 2 filled the stream gets 2, 0, label, 2, label.
        int size = 0;
        if (c.equipment == null) {
            out.writeInt(0);
            return;
        }
        for (int j = 0; j < 4; j++) {
            if (c.equipment[j] != null) {
                size++;
            }
        }
        out.writeInt(size);
        for (int j = 0; j < 4; j++) {
            if (c.equipment[j] != null) {
                out.writeInt(j);
                out.writeUTF(c.equipment[j].label);
            }
        }
    }
}
