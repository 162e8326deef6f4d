/*
 * Subclasses name a layout, which onCreate sets. registerListener registers a receiver and records
 * it in one list. onDestroy unregisters every recorded receiver, empties the list, then calls the
 * platform's onDestroy.
 */
package velreto.base.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the dictionary screens: sets the layout a subclass names, and keeps the broadcast
 * receivers a screen registers until the screen is destroyed.
 */
public abstract class BaseActivity extends Activity
{
	private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	public abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	}

	/**
	 * Registers receiver for action; it is unregistered in onDestroy.
	 */
	protected final void registerListener(String action, BroadcastReceiver receiver)
	{
		IntentFilter filter = new IntentFilter(action);
		// From API 33 the receiver is marked not exported, so only broadcasts sent from within
		// this app reach it.
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter);
		// Pass each receiver only once: a duplicate is listed twice, and its second
		// unregisterReceiver call in onDestroy throws IllegalArgumentException.
		receivers.add(receiver);
	}

	/**
	 * Common set-up a screen calls once its views are found. The layout and the receivers are
	 * already handled by onCreate, so there is nothing further to do here.
	 */
	protected void initCommon()
	{
	}

	@Override
	protected void onDestroy()
	{
		for (BroadcastReceiver receiver : receivers)
			unregisterReceiver(receiver);
		receivers.clear();
		super.onDestroy();
	}
}
