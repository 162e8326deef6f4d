/*
 * Constant arrays behind the font size and read mode choice dialogs. The saved value is an index,
 * so entries must keep their order, and readModes and styles must stay the same length.
 */
package velreto.funnyList.options;

/**
 * The choices the font size and read mode dialogs list. An entry's index is the value saved:
 * readModes[i] and styles[i] name mode i (0 day, 1 eye care, 2 night).
 */
public final class DisplayOptions {
	/** Text sizes in dip; each must parse as a whole number. */
	public static final String[] fontSizes = { "14", "16", "18", "20", "22", "24" };

	public static final String[] readModes = { "白天模式", "护眼模式", "夜间模式" };

	public static final String[] styles = { "白天", "护眼", "夜间" };
}
