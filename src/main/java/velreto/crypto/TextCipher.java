/*
 * A single static pass-through: decrypt hands its text argument straight back, null included.
 */
package velreto.crypto;

/**
 * Reads the stored text of words and articles. The project's data is stored plain, so
 * decrypt decodes nothing: it returns the text as stored, whatever the key.
 */
public final class TextCipher
{
	/**
	 * Returns text as stored; key is not used.
	 */
	public static String decrypt(String text, String key)
	{
		return text;
	}
}
