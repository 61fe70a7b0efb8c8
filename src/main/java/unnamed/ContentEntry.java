package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Plain record; payload and icon start null until set by whoever fills the entry.
 */
final class ContentEntry {
	public String name;
	public byte kind;
	public String key;
	public String text;
	public ByteDataInputStream payload;
	public Image icon;

	ContentEntry() {
		this.payload = null;
		this.icon = null;
	}
}
