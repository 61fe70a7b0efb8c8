/*
 * Holds up to three quests, keyed by their key in a SyncedTable, and writes them with static story
 * flags to a save stream. save writes six map flags, then one closed flag per quest name, then the
 * quest count and each quest's fields followed by its own state. A loader has to read these in
 * that same order.
 */
package unnamed;

import java.io.IOException;

public final class PartnerRoster {
	private int maxQuests;
	private SyncedTable quests;

	/**
	 * The argument is ignored; the roster holds at most 3 quests.
	 */
	public PartnerRoster(int unused) {
		this.quests = new SyncedTable();
		this.maxQuests = 3;
	}

	public final int size() {
		return this.quests.size();
	}

	public final QuestEntry getQuest(int index) {
		return (QuestEntry) this.quests.valueAt(index);
	}

	public final QuestEntry find(String key) {
		return (QuestEntry) this.quests.get(key);
	}

	/**
	 * Returns 0 when the quest is added, 1 when the roster is full, and 2 when put rejects it. The
	 * full check comes first.
	 */
	public final int add(QuestEntry quest) {
		if (this.quests.size() >= this.maxQuests) {
			return 1;
		}
		if (!this.quests.put(quest.key, quest)) {
			return 2;
		}
		return 0;
	}

	public final void remove(int index) {
		// Keys and values are removed at the same index so the table's two lists stay aligned.
		this.quests.keys.removeAt(index);
		this.quests.values.removeAt(index);
	}

	public final void save(ByteWriter output) throws IOException {
		output.writeInt(MapScene.bellState);
		output.writeInt(MapScene.blacksmithTier);
		output.writeBoolean(MapScene.guildJoined);
		output.writeBoolean(MapScene.banditsRoaming);
		output.writeBoolean(MapScene.ribbonGiven);
		output.writeBoolean(MapScene.scissorsBought);

		// Failures after the flags are printed and thrown on, so a partly written save is never
		// taken for a whole one.
		try {
			for (int i = 0; i < StoryScene.questNames.length; i++) {
				output.writeBoolean(StoryScene.questClosed[i]);
			}

			// The count is written before the records so a reader knows how many follow.
			output.writeInt(this.quests.size());
			for (int i = 0; i < this.quests.size(); i++) {
				QuestEntry quest = (QuestEntry) this.quests.valueAt(i);
				output.writeInt(quest.typeId);
				output.writeUTF(quest.key);
				output.writeInt(quest.value);
				output.writeUTF(quest.prefix);
				output.writeUTF(quest.suffix);
				quest.writeState(output);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.toString());
		}
	}
}
