package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Plain record; data and image start null until set by whoever fills the entry.
 */
final class ContentEntry {
	public String name;
	public byte kind;
	public String key;
	public String imageFile;
	public ByteDataInputStream data;
	public Image image;

	ContentEntry() {
		this.data = null;
		this.image = null;
	}
}
