/*
 * A counter quest entry that is met once count reaches target. writeState and readState handle the
 * base data, count, target, description and rewardId in the same order.
 */
package unnamed;

import java.io.IOException;

public final class ProgressTask extends QuestEntry
{
	public int rewardId;
	public int count = 0;
	public int target;
	private String description;

	public ProgressTask()
	{
		super(1);
	}

	public final boolean isMet(SaveGame player)
	{
		return count >= target;
	}

	public final String describe(SaveGame player)
	{
		return prefix + "\n当前已完成（" + count + "/" + target + ")";
	}

	public final void writeState(ByteWriter writer) throws IOException
	{
		writeBase(writer);
		writer.writeInt(count);
		writer.writeInt(target);
		// A null description is saved as an empty string, so it reads back as non-null.
		if (description == null) 
		{
			writer.writeUTF("");
		} else 
		{
			writer.writeUTF(description);
		}
		writer.writeInt(rewardId);
	}

	public final void readState(ByteDataInputStream reader) throws IOException
	{
		readBase(reader);
		count = reader.readInt();
		target = reader.readInt();
		description = reader.readUTF();
		rewardId = reader.readInt();
	}
}
