package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 丽丝's quiz in 村庄 (StoryScene3, main quest 19). Only what its caller needs: the id and
 * runQuiz(), which answers whether every question was answered right. The questions are not
 * written yet, so no quiz is passed.
 */
public final class QuizScene extends Scene {
	public static final int QUIZ_ID = "quiz".hashCode();

	public QuizScene() {
		super(QUIZ_ID);
	}

	public final boolean runQuiz() {
		return false;
	}

	public final void paint(Graphics g) {
	}
}
