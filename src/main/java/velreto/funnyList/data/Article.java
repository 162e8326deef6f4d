/*
 * A serializable bean for one article of the daily list: setters fill it, and the article screen
 * reads the title, the text and the image maps. Only title, text and images have getters; id,
 * date, time, imgNum and imgPossion have setters only.
 */
package velreto.funnyList.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One article of the daily online list, passed to DataContentActivity. Each entry of images is
 * a map of the image links (imgN) and their types (imgTypeN).
 */
public class Article implements Serializable {
	/**
	 * A fixed value, so serialized articles keep matching this class while its fields change only
	 * in compatible ways.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String date;
	private String time;
	private String text;
	private int imgNum;
	private int imgPossion;
	/**
	 * Starts empty and is handed out as is by getImages, so callers add the image maps straight
	 * into it.
	 */
	private List images = new ArrayList();

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImgNum(int imgNum) {
		this.imgNum = imgNum;
	}

	public void setImgPossion(int imgPossion) {
		this.imgPossion = imgPossion;
	}

	public List getImages() {
		return images;
	}
}
