/*
 * Serializable record for one oral lesson as the store fills it: order, title, text, MP3 and lyric
 * file names, a size string for display, a 0/1 download state and a 0/1 storage location. appDir
 * is the external-storage folder where MP3 files are saved and looked up.
 */
package velreto.oral;

import android.os.Environment;

import java.io.Serializable;

public final class OralItem implements Serializable {
	/**
	 * Read once at class initialization, when appDir is built from it. Assigning storageRoot later
	 * therefore does not move appDir.
	 */
	public static String storageRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static final String appDir = storageRoot + "velreto.oral/";

	private int order;
	private String title, text, fileName, lrcFile, size;

	private int state;
	// 0 表示不存在
	// 1 表示存在

	private int location;

	// 0 表示在sd卡上
	// 1 表示在asset中

	public final int getOrder() {
		return order;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getText() {
		return text;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setLocation(int location) {
		this.location = location;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final String getLrcFile() {
		return lrcFile;
	}

	public final void setLrcFile(String lrcFile) {
		this.lrcFile = lrcFile;
	}

	public final String getSize() {
		return size;
	}

	public final void setSize(String size) {
		this.size = size;
	}

	public final int getState() {
		return state;
	}

	public final int getLocation() {
		return location;
	}
}
