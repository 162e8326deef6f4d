/*
 * One static slot that each register call overwrites; getRegistered answers null until the first
 * call.
 */
package velreto.common.registry;

/**
 * Holds the screen class the application registers at start-up (the recommend screen).
 */
public final class ActivityRegistry
{
	private static Class registered;

	public static void register(Class activityClass)
	{
		registered = activityClass;
	}

	public static Class getRegistered()
	{
		return registered;
	}
}
