package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * 丽丝's quiz in 村庄 (VillageScene, main quest 19): shows each question of /quiz.txt and asks for
 * its answer in a ChoiceDialog. quiz.txt is UTF-8 text, one question a line:
 * question|answer;answer;...|number of the right answer, counted from 0.
 */
public final class QuizScene extends Scene {
	public static final int QUIZ_ID = "quiz".hashCode();
	private ObjectList lines = new ObjectList();

	public QuizScene() {
		super(QUIZ_ID);
	}

	/**
	 * Asks every question, while this scene is in its manager, and answers whether all of them
	 * were answered right.
	 */
	public final boolean runQuiz() {
		ObjectList questions = TextUtil.split(read("/quiz.txt"), "\n");
		boolean right = true;
		for (int i = 0; i < questions.size(); i++) {
			ObjectList question = TextUtil.split((String) questions.get(i), "|");
			lines = TextUtil.wrapText("第" + (i + 1) + "题：" + question.get(0), GameConfig.screenWidth - 32);
			ChoiceDialog answers = new ChoiceDialog();
			screen.add(answers);
			int answer = answers.show((String) question.get(1));
			screen.remove(ChoiceDialog.DIALOG_KEY);
			right &= answer == Integer.parseInt((String) question.get(2));
		}
		return right;
	}

	private String read(String path) {
		try {
			ByteDataInputStream in = new ByteDataInputStream(getClass().getResourceAsStream(path));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				bytes.write(b);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The question in a framed box above the answers. */
	public final void paint(Graphics g) {
		int height = lines.size() * (GameConfig.charWidthFull + 2) + 10;
		g.setColor(0x6C4C39);
		g.fillRect(10, 40, GameConfig.screenWidth - 20, height);
		BasicDialog.drawFrame(g, 8, 38, GameConfig.screenWidth - 16, height + 4);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines.size(); i++) {
			GameConfig.drawSpacedText(g, lines.get(i) + "", 16, 45 + i * (GameConfig.charWidthFull + 2), 0);
		}
	}
}
