package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Party attribute panel for the menu. 
 * Shows player character stats and allows toggling
 * between the player and any party members with partyStatus != 0.
 */
public final class AttributePanelScreen extends SkillBase {
	/** The player followed by party members with partyStatus != 0, for 5-key selection. */
	private Vector entries = new Vector();

	/** Index of currently displayed party member. */
	private int currentIndex = 0;

	/** Save game of the player. */
	private SaveGame owner;

	/** Party roster reference. */
	private PlayerCharacter[] members;

	/**
	 * Constructs the attribute panel.
	 */
	public AttributePanelScreen(BasicDialog dialog, SaveGame owner) {
		super(dialog);
		this.title = "属性";
		this.owner = owner;
		this.members = this.owner.partyMembers;

		// Index 0 is always the player, so there is at least one entry. Party members join only
		// when partyStatus is non-zero, and only at construction.
		this.entries.addElement(this.owner);
		for (int i = 0; i < members.length; i++) {
			if (members[i].partyStatus != 0) {
				this.entries.addElement(members[i]);
			}
		}
	}

	/**
	 * Renders the attribute panel: character portrait, name/level/exp bar,
	 * HP/MP, seven stats in two columns, job class, and controls.
	 */
	@Override
	public final void render(Graphics g) {
		// currentIndex always stays within entries, because update wraps it.
		Character data = (Character) this.entries.elementAt(this.currentIndex);

		g.setColor(0xFCE692);
		BasicDialog.drawFrame(g, this.offsetX + 6, this.offsetY + 24, 56, 38);
		g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 6, this.offsetY + 24, 56, 38, true);

		Sprite portrait = new Sprite(data.mapSprite);
		portrait.setPosition(this.offsetX + 26 + 8, this.offsetY + 36 + 24);
		portrait.setDirection(1);
		portrait.paint(g, 0, 0);
		// The portrait animation restarts whenever the dialog is confirmed.
		if (this.host.confirmed) {
			portrait.setFrameIndex(0);
		}

		g.drawImage(this.buttonImage4, this.offsetX + 5, this.offsetY + 67, 0);
		this.buttonFont.drawText(g, "5键切换", this.offsetX + 10, this.offsetY + 69);

		g.setColor(0);
		g.fillRoundRect(this.offsetX + 70, this.offsetY + 22, 98, 16, 8, 8);
		this.attributeFont.drawText(g, data.name, this.offsetX + 70 + 5, this.offsetY + 22 + 1);
		this.attributeFont.drawText(g, "等级:", this.offsetX + 70 + 48, this.offsetY + 22 + 1);
		this.numberFont.drawText(g, data.level + "", this.offsetX + 70 + 80, this.offsetY + 22 + 1);

		g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 70, this.offsetY + 41, 98, 58, true);

		this.numberFont.drawText(g, "EXP", this.offsetX + 70 + 9, this.offsetY + 41 + 1);
		g.setColor(0x554841);
		g.fillRect(this.offsetX + 70 + 32, this.offsetY + 41 + 5, 57, 7);
		// The bar fill is 57 pixels scaled by exp over the next-level exp. For example, 30 of 120
		// fills 14 pixels. calcNextExp must be non-zero.
		int expBarWidth = data.exp * 57 / data.calcNextExp();
		g.setColor(0x3D0707);
		g.fillRect(this.offsetX + 70 + 32, this.offsetY + 41 + 5, expBarWidth, 7);
		g.setColor(0);
		// Light top and right lines and a dark bottom line frame the 57 by 7 bar.
		g.drawLine(this.offsetX + 70 + 33, this.offsetY + 41 + 12, this.offsetX + 70 + 88, this.offsetY + 41 + 12);
		g.setColor(0xBAABA3);
		g.drawLine(this.offsetX + 70 + 33, this.offsetY + 41 + 5, this.offsetX + 70 + 88, this.offsetY + 41 + 5);
		g.setColor(0xBAABA3);
		g.drawLine(this.offsetX + 70 + 89, this.offsetY + 41 + 5, this.offsetX + 70 + 89, this.offsetY + 41 + 11);
		g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 70 + 3, this.offsetY + 41 + 15, 90, 13, true);

		this.attributeFont.drawText(g, "经验:", this.offsetX + 70 + 6, this.offsetY + 41 + 15);
		this.numberFont.drawText(g, data.exp + "／" + data.calcNextExp(), this.offsetX + 70 + 39, this.offsetY + 41 + 15);

		this.attributeFont.drawText(g, "生命:", this.offsetX + 70 + 6, this.offsetY + 41 + 30);
		this.numberFont.drawText(g, "" + data.hp + "／" + data.getMaxHp(), this.offsetX + 70 + 39, this.offsetY + 41 + 30);
		g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 70 + 3, this.offsetY + 41 + 45, 90, 13, true);

		this.attributeFont.drawText(g, "魔法:", this.offsetX + 70 + 6, this.offsetY + 41 + 45);
		this.numberFont.drawText(g, data.mp + "／" + data.getMaxMp(), this.offsetX + 70 + 39, this.offsetY + 41 + 45);

		g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 13, this.offsetY + 101, 80, 45, true);
		g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 13, this.offsetY + 101 + 45, 80, 45, true);
		g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 13 + 80, this.offsetY + 101, 75, 45, true);
		g.drawRGB(this.dimBuffer, 50, 176, this.offsetX + 13 + 80, this.offsetY + 101 + 45, 75, 45, true);

		// The labels map to getters as written: 力量 shows getAttack, 体力 shows defense, 幸运 shows
		// getLuck, 闪避 shows evasion and 速度 shows getTurnSpeed.
		this.attributeFont.drawText(g, "力量:", this.offsetX + 13 + 1, this.offsetY + 101 + 2);
		this.numberFont.drawText(g, data.getAttack() + "", this.offsetX + 13 + 35, this.offsetY + 101 + 2);
		this.attributeFont.drawText(g, "体力:", this.offsetX + 13 + 1, this.offsetY + 101 + 19);
		this.numberFont.drawText(g, data.defense + "", this.offsetX + 13 + 35, this.offsetY + 101 + 19);
		this.attributeFont.drawText(g, "智力:", this.offsetX + 13 + 1, this.offsetY + 101 + 36);
		this.numberFont.drawText(g, data.getMagic() + "", this.offsetX + 13 + 35, this.offsetY + 101 + 36);
		this.attributeFont.drawText(g, "敏捷:", this.offsetX + 13 + 1, this.offsetY + 101 + 53);
		this.numberFont.drawText(g, data.getAgility() + "", this.offsetX + 13 + 35, this.offsetY + 101 + 53);
		this.attributeFont.drawText(g, "幸运:", this.offsetX + 13 + 1, this.offsetY + 101 + 70);
		this.numberFont.drawText(g, data.getLuck() + "", this.offsetX + 13 + 35, this.offsetY + 101 + 70);
		this.attributeFont.drawText(g, "闪避:", this.offsetX + 13 + 63, this.offsetY + 101 + 2);
		this.numberFont.drawText(g, data.evasion + "", this.offsetX + 13 + 96, this.offsetY + 101 + 2);
		this.attributeFont.drawText(g, "速度:", this.offsetX + 13 + 63, this.offsetY + 101 + 19);
		this.numberFont.drawText(g, data.getTurnSpeed() + "", this.offsetX + 13 + 96, this.offsetY + 101 + 19);

		String job = "";
		// Job classes are single bits, the same bits as professionMask in the equip check. Any
		// other value, including combined bits, shows an empty name.
		switch (data.jobClass) {
			case 1: job = "战士"; break;
			case 2: job = "法师"; break;
			case 4: job = "牧师"; break;
			case 8: job = "弓手"; break;
			case 16: job = "盗贼"; break;
			default: break;
		}

		this.attributeFont.drawText(g, "职业:", this.offsetX + 13 + 63, this.offsetY + 101 + 36);
		this.attributeFont.drawText(g, job, this.offsetX + 13 + 96, this.offsetY + 101 + 36);

		g.drawImage(this.buttonImage, this.offsetX + 135, this.offsetY + 182, 0);
		this.buttonFont.drawText(g, "返回", this.offsetX + 135 + 1, this.offsetY + 182 + 2);
	}

	/**
	 * Handles key input: the fire key closes the panel; key 5 cycles to the
	 * next party member (wraps around).
	 */
	@Override
	public final void update() {
		// The two keys are checked separately. Both can act in the same frame.
		if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
			this.host.cancelConfirm();
		}
		if (GameConfig.isKeyHeld(GameConfig.key5)) {
			this.currentIndex++;
			// After the last entry the index wraps to the player at 0.
			if (this.currentIndex >= this.entries.size()) {
				this.currentIndex = 0;
			}
		}
	}
}
