package unnamed;

public final class EnemyUnit extends Character
{
	public EnemyUnit(int type, String name, SaveGame player)
	{
		super(type, name, 1);
		// Type 64 keeps the level set by the constructor. Others get levelUp(player level - 2),
		// floored at 1. Example: player level 5 gives 3, and levels 1 to 3 give 1.
		if (type != 64)
		{
			int targetLevel = player.level - 2;
			if (targetLevel < 1)
			{
				targetLevel = 1;
			}
			levelUp(targetLevel);
		}
		// These checks are independent. A name matching none of them leaves battleSprite and portraitFrame as
		// Character set them. Several names share one sprite sheet.
		if (name.equals("魔虎"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "mohu.sprite", "mohu.png"));
			portraitFrame = 6;
		}
		if (name.equals("蘑菇怪"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "mogu.sprite", "mogu.png"));
			portraitFrame = 5;
		}
		if (name.equals("野狼"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "lang.sprite", "yeLang.png"));
			portraitFrame = 12;
		}
		if (name.equals("山贼喽罗") || name.equals("山贼强盗") || name.equals("山贼头目") || name.equals("盗匪") || name.equals("双蝎") || name.equals("佣兵盗贼") || name.equals("商人"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "cikem.sprite", "cikem.png"));
			portraitFrame = 1;
			if (name.equals("商人"))
			{
				// This is set after levelUp, so 商人 always ends with hp 8 whatever the player's
				// level.
				hp = 8;
			}
		}
		if (name.equals("伯爵"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "bojue.sprite", "bojue.png"));
			portraitFrame = 13;
		}
		if (name.equals("佣兵战士") || name.equals("警卫") || name.equals("警卫队队长") || name.equals("皇家侍卫"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "zhanshim.sprite", "zhanshim.png"));
			portraitFrame = 0;
		}
		if (name.equals("佣兵牧师") || name.equals("邪恶牧师"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "mushim.sprite", "mushim.png"));
			portraitFrame = 4;
		}
		if (name.equals("佣兵弓箭手"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "gongjianshoum.sprite", "gongjianshoum.png"));
			portraitFrame = 2;
		}
		if (name.equals("佣兵法师"))
		{
			battleSprite = new Walker(ResourceLoader.loadSprite("/warEnemy", "fashim.sprite", "fashim.png"));
			portraitFrame = 3;
		}
	}
}
