// Stand-in for a third-party analytics SDK that cannot be had here. Its calls only write to
// the log; nothing is recorded or sent outside the process.
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class a
{
	private static final String TAG = "analytics";

	/** A screen paused. */
	public static void a(Context context)
	{
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	/** A screen resumed. */
	public static void b(Context context)
	{
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	/** A screen asked the SDK to start. */
	public static void c(Context context)
	{
		Log.d(TAG, "start " + context.getClass().getSimpleName());
	}

	/** An event with a count. */
	public static void a(Context context, String event, int count)
	{
		Log.d(TAG, "event " + event + " " + count);
	}
}
