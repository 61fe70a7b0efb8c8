package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Battle skill list for one fighter. Up and down choose a skill, the soft keys or 5 take it and
 * keyFire cancels. 必杀技 spends one 技能石 from the bag and cannot be taken without one; the MP
 * cost of the other skills is paid when they are cast.
 */
public final class SkillPicker extends Scene {
	public static final int menuId = "skillPicker".hashCode();
	private BasicDialog dialog;
	private SkillBase panel;
	private SaveGame save;
	private Character fighter;
	private int selectedIndex = 0;
	private Skill selection = null;
	private String infoMessage = "";
	private int infoTimer = 0;

	/** The dialog and panel give the box's place and images. */
	public SkillPicker(BasicDialog dialog, SkillBase panel, SaveGame save, Character fighter) {
		super(menuId);
		this.dialog = dialog;
		this.panel = panel;
		this.save = save;
		this.fighter = fighter;
	}

	/** Runs the list and returns the skill taken, or null when it was cancelled. */
	public final Skill getSelection() {
		start();
		return selection;
	}

	public final void paint(Graphics g) {
		int x = panel.offsetX;
		int y = panel.offsetY;
		g.drawImage(BasicDialog.backgroundImage, dialog.dialogX, dialog.dialogY, 0);
		int rowY = y + 26;
		for (int i = 0; i < fighter.skills.size(); i++) {
			Skill skill = (Skill) fighter.skills.elementAt(i);
			g.drawRGB(panel.dimBuffer, 50, 176, x + 22, rowY + 2, 146, GameConfig.charWidthFull, true);
			if (i == selectedIndex) {
				g.drawImage(panel.arrowImage, x + 7, rowY + 5, 0);
			}
			g.setColor(16777215);
			GameConfig.drawSpacedText(g, skill.displayName, x + 26, rowY, 0);
			// 必杀技 shows the stones left, the others their MP cost at this fighter's level.
			if (skill.displayName.equals("必杀技")) {
				GameConfig.drawSpacedText(g, "×" + save.inventory.countItem("技能石"), x + 120, rowY, 0);
			} else {
				GameConfig.drawSpacedText(g, "MP" + skill.getMpCost(fighter), x + 120, rowY, 0);
			}
			rowY += GameConfig.charWidthFull + 2;
		}

		BasicDialog.drawFrame(g, x + 8, y + 129, 159, 46);
		g.drawRGB(panel.dimBuffer, 50, 176, x + 7, y + 128, 161, 48, true);
		g.setColor(16500737);
		if (infoTimer > 0) {
			GameConfig.drawSpacedText(g, infoMessage, x + 12, y + 133, 0);
			infoTimer--;
		} else if (fighter.skills.size() > 0) {
			// The first two wrapped lines of the description.
			ObjectList lines = TextUtil.wrapText(((Skill) fighter.skills.elementAt(selectedIndex)).description, 156);
			for (int i = 0; i < lines.size() && i < 2; i++) {
				GameConfig.drawSpacedText(g, "" + lines.get(i), x + 12, y + 133 + i * (GameConfig.charWidthFull + 4), 0);
			}
		}
	}

	public final void update() {
		if (GameConfig.isKeyHeld(GameConfig.keyUp) && selectedIndex > 0) {
			selectedIndex--;
		}
		if (GameConfig.isKeyHeld(GameConfig.keyDown) && selectedIndex < fighter.skills.size() - 1) {
			selectedIndex++;
		}
		if ((GameConfig.isKeyHeld(GameConfig.keyRightSoft) || GameConfig.isKeyHeld(GameConfig.keyLeftSoft) || GameConfig.isKeyHeld(GameConfig.key5))
				&& fighter.skills.size() > 0) {
			Skill skill = (Skill) fighter.skills.elementAt(selectedIndex);
			if (skill.displayName.equals("必杀技")) {
				if (save.inventory.countItem("技能石") < 1) {
					infoMessage = "技能石不足";
					infoTimer = 20;
					return;
				}
				save.inventory.removeItems("技能石", 1);
			}
			selection = skill;
			close();
		}
		if (GameConfig.isKeyHeld(GameConfig.keyFire)) {
			selection = null;
			close();
		}
	}
}
