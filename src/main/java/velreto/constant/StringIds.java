package velreto.constant;

/**
 * String constants shared by the screens.
 */
public final class StringIds
{
	/** Broadcast action the dictionary screens listen for. */
	public static final String DICT_ACTION = "velreto.easyword.DICT_ACTION";
}
