/*
 * Splits strings at a separator and wraps text into lines no wider than a pixel limit; both
 * methods return an ObjectList of strings.
 */
package unnamed;

public final class TextUtil {
	//分割字符串
	public static ObjectList split(String text, String separator){
		ObjectList list=new ObjectList();
		while (text.indexOf(separator) >=0) {
			String oneLine = text.substring(0,text.indexOf(separator));
			text = text.substring(text.indexOf(separator) + separator.length());
			list.add(oneLine);
		}
		// Empty pieces between adjacent separators are kept, but a trailing empty piece is
		// dropped: "a,,b," gives "a", "", "b".
		if (!text.equals("")) {
			list.add(text);
		}
		return list;
	}

	//按宽度自动换行
	public static ObjectList wrapText(String text, int maxWidth){
		ObjectList list = new ObjectList();
		char[] chars = text.toCharArray();
		String oneLine = "";
		int w=0, i = 0;
		while (i < chars.length) {

			// '\r' is skipped and '\n' ends a line. An empty line between two newlines is kept,
			// but a final empty line is not.
			if (chars[i] == '\r') {
				i++;
				continue;
			}
			if (chars[i] == '\n') {
				list.add(oneLine);
				oneLine = "";
				w = 0;
				i++;
				continue;
			}
			if (chars[i] < 256) {
				w += GameConfig.charWidthHalf;
			} else {
				w += GameConfig.charWidthWide;
			}
			if (w > maxWidth ) {//超出宽度时换行，当前字符留到下一行
				list.add(oneLine);
				oneLine = "";
				w = 0;
				continue;
			}
			oneLine += chars[i];
			i++;

		}
		if (!oneLine.equals("")) {
			list.add(oneLine);
		}

		return list;
	}

}
