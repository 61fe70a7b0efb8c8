package unnamed;

import java.io.IOException;

public final class PartnerRoster {
	private int maxPartners;
	private SyncedTable partners;

	/**
	 * The argument is ignored; the roster holds at most 3 partners.
	 */
	public PartnerRoster(int unused) {
		this.partners = new SyncedTable();
		this.maxPartners = 3;
	}

	public final int size() {
		return this.partners.size();
	}

	public final QuestEntry getQuest(int index) {
		return (QuestEntry) this.partners.valueAt(index);
	}

	public final QuestEntry find(String key) {
		return (QuestEntry) this.partners.get(key);
	}

	/**
	 * Returns 0 when added, 1 when the roster is full, 2 when the table's put returns false.
	 */
	public final int add(QuestEntry partner) {
		if (this.partners.size() >= this.maxPartners) {
			return 1;
		}
		if (!this.partners.put(partner.key, partner)) {
			return 2;
		}
		return 0;
	}

	public final void remove(int index) {
		// Key and value are removed at the same index so the two lists stay aligned.
		this.partners.keys.removeAt(index);
		this.partners.values.removeAt(index);
	}

	public final void save(ByteWriter output) throws IOException {
		// Write order is the save format; a loader must read the same fields in the same order.
		output.writeInt(MapScene.pendingAction);
		output.writeInt(MapScene.lastChoice);
		output.writeBoolean(MapScene.keyLocked);
		output.writeBoolean(MapScene.busy);
		output.writeBoolean(MapScene.menuOpen);
		output.writeBoolean(MapScene.saving);

		// Failures after the flags are printed and thrown on, so a partly written save is never
		// taken for a whole one.
		try {
			for (int i = 0; i < StoryScene.questNames.length; i++) {
				output.writeBoolean(StoryScene.questClosed[i]);
			}

			output.writeInt(this.partners.size());
			for (int i = 0; i < this.partners.size(); i++) {
				QuestEntry quest = (QuestEntry) this.partners.valueAt(i);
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
