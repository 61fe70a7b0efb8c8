package unnamed;

import java.io.IOException;

/**
 * Quest of type 2: gather every listed target. Enemies defeated in battle are counted into
 * collected; items are counted where they are held, in the inventory. itemNames, required and
 * collected are parallel arrays of the same length.
 */
public final class CollectQuest extends QuestEntry
{
	public String[] itemNames;
	public int[] required;
	public int[] collected;

	public CollectQuest()
	{
		super(2);
	}

	private int have(SaveGame player, int i)
	{
		return collected[i] + player.inventory.countItem(itemNames[i]);
	}

	public final boolean isMet(SaveGame player)
	{
		for (int i = 0; i < itemNames.length; i++)
		{
			if (have(player, i) < required[i])
			{
				return false;
			}
		}
		return true;
	}

	public final String describe(SaveGame player)
	{
		String s = prefix;
		for (int i = 0; i < itemNames.length; i++)
		{
			s = s + "\n" + itemNames[i] + "（" + have(player, i) + "/" + required[i] + ")";
		}
		return s;
	}

	public final void writeState(ByteWriter writer) throws IOException
	{
		writeBase(writer);
		writer.writeInt(itemNames.length);
		for (int i = 0; i < itemNames.length; i++)
		{
			writer.writeUTF(itemNames[i]);
			writer.writeInt(required[i]);
			writer.writeInt(collected[i]);
		}
	}

	public final void readState(ByteDataInputStream reader) throws IOException
	{
		readBase(reader);
		int n = reader.readInt();
		itemNames = new String[n];
		required = new int[n];
		collected = new int[n];
		for (int i = 0; i < n; i++)
		{
			itemNames[i] = reader.readUTF();
			required[i] = reader.readInt();
			collected[i] = reader.readInt();
		}
	}
}
