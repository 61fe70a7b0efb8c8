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

	public final int getCount() {
		return this.partners.size();
	}

	public final Quest getPartner(int index) {
		return (Quest) this.partners.valueAt(index);
	}

	public final Quest findPartner(String key) {
		return (Quest) this.partners.get(key);
	}

	/**
	 * Returns 0 when added, 1 when the roster is full, 2 when the table's put returns false.
	 */
	public final int addPartner(Quest partner) {
		if (this.partners.size() >= this.maxPartners) {
			return 1;
		}
		if (!this.partners.put(partner.key, partner)) {
			return 2;
		}
		return 0;
	}

	public final void removePartner(int index) {
		// Key and value are removed at the same index so the two lists stay aligned.
		this.partners.keys.removeAt(index);
		this.partners.values.removeAt(index);
	}

	public final void save(SaveOutput output) throws IOException {
		// Write order is the save format; a loader must read the same fields in the same order.
		output.writeInt(MapScene.pendingAction);
		output.writeInt(MapScene.lastChoice);
		output.writeBoolean(MapScene.keyLocked);
		output.writeBoolean(MapScene.busy);
		output.writeBoolean(MapScene.menuOpen);
		output.writeBoolean(MapScene.saving);

		// Failures after the flags are printed, not thrown, so a partly written save still returns
		// normally.
		try {
			for (int i = 0; i < StoryScene.questNames.length; i++) {
				output.writeBoolean(StoryScene.questDone[i]);
			}

			output.writeInt(this.partners.size());
			for (int i = 0; i < this.partners.size(); i++) {
				Quest quest = (Quest) this.partners.valueAt(i);
				output.writeInt(quest.typeId);
				output.writeUTF(quest.key);
				output.writeInt(quest.value);
				output.writeUTF(quest.prefix);
				output.writeUTF(quest.suffix);
				quest.writeState(output);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
