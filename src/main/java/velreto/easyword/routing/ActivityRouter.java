/*
 * Two static slots filled together by register, which overwrites both on every call; each getter
 * answers null until the first call.
 */
package velreto.easyword.routing;

/**
 * Holds the screen classes the word screens open but do not know: the one that gives more
 * downloads ("more freedom") and the learning screen. The application registers them at start.
 */
public final class ActivityRouter
{
	private static Class moreFreedomActivity;
	private static Class learningActivity;

	public static void register(Class moreFreedom, Class learning)
	{
		moreFreedomActivity = moreFreedom;
		learningActivity = learning;
	}

	public static Class getLearningActivity()
	{
		return learningActivity;
	}

	public static Class getMoreFreedomActivity()
	{
		return moreFreedomActivity;
	}
}
