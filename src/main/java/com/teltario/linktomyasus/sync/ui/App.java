/*
 * Holds process-wide application state in static fields and relays foreground and background
 * changes to registered listeners. onCreate publishes the application context and instance, starts
 * observing the process lifecycle and resets the listener list. After that, the lifecycle
 * callbacks update inForeground and call notifyStateListeners, which hands the new flag to each
 * listener in registration order. Listeners join and leave through the static add and remove
 * methods, and two helpers write a boolean into private shared preferences.
 */
package com.teltario.linktomyasus.sync.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.teltario.linktomyasus.sync.common.OnApplicationStateListener;

import java.util.Iterator;
import java.util.LinkedList;

import unnamed.ActivityResultHolder;
import unnamed.ByteUtil;
import unnamed.Logger;
import unnamed.StringDecoder;

public class App extends Application implements LifecycleObserver {
	static {
		StringDecoder.decode(1040131058913201414L);
		StringDecoder.decode(1040131041733332230L);
		StringDecoder.decode(1040130973013855494L);
	}

	public static ActivityResultHolder appHelper = null;
	public static Context appContext;
	public static App instance;
	public static Context context;
	/**
	 * False until the first process ON_START arrives, and only the two lifecycle callbacks change
	 * it.
	 */
	public static boolean inForeground = false;
	public static boolean isFF = false;
	/**
	 * Listeners are kept in insertion order, which is also the order in which they are notified.
	 */
	public static LinkedList stateListeners;
	/**
	 * Starts at -2 and is not assigned anywhere in this class, so getAppState returns -2 unless
	 * other code sets it.
	 */
	public static int appState = -2;


	/**
	 * Creates the list lazily when called before onCreate, then adds the listener only if it is
	 * not already present. Registering the same object twice therefore leaves one entry, with
	 * contains comparing by equals.
	 */
	public static void addStateListener(OnApplicationStateListener listener) {
		if(stateListeners == null) {
			stateListeners = new LinkedList();
		}
		Logger.debug(StringDecoder.decode(1040133240756587782L), StringDecoder.decode(1040133223576718598L) + stateListeners.size());
		if(stateListeners.size() == 0) {
			Logger.debug(StringDecoder.decode(1040133090432732422L), StringDecoder.decode(1040133073252863238L));
			stateListeners.add(listener);
		} else if(!stateListeners.contains(listener)) {
			Logger.debug(StringDecoder.decode(1040132970173648134L), StringDecoder.decode(1040132952993778950L));
			stateListeners.add(listener);
		} else {
			Logger.debug(StringDecoder.decode(1040132768310185222L), StringDecoder.decode(1040132751130316038L));
		}
	}

	public static int getAppState() {
		Logger.debug(StringDecoder.decode(1040131187762220294L), StringDecoder.decode(1040131170582351110L) + appState);
		return  appState;
	}

	public static void removeStateListener(OnApplicationStateListener listener) {
		Logger.info(StringDecoder.decode(1040132570741689606L), StringDecoder.decode(1040132553561820422L) + stateListeners.size());
		if(stateListeners != null) {
			// On an empty list there is nothing to remove.
			if(stateListeners.size() == 0) {
				Logger.debug(StringDecoder.decode(1040132407532932358L), StringDecoder.decode(1040132390353063174L));
			} else if(!stateListeners.contains(listener)) {
				Logger.debug(StringDecoder.decode(1040132214259404038L), StringDecoder.decode(1040132197079534854L));
			} else {
				Logger.debug(StringDecoder.decode(1040131965151300870L), StringDecoder.decode(1040131947971431686L));
				stateListeners.remove(listener);
			}
		}
	}

	/**
	 * Does nothing for a null context; apply updates the in-memory preferences at once and writes
	 * to disk in the background.
	 */
	public static void setPrefFlag(Context context, boolean status) {
		if(context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder.decode(1040131350970977542L), Context.MODE_PRIVATE).edit();
			edit.putBoolean(StringDecoder.decode(1040131299431369990L), status).apply();
		}
	}

	/**
	 * Has the same null guard and asynchronous apply as setPrefFlag, but always stores true.
	 */
	public static void markPrefFlagTrue(Context context) {
		if(context != null) {
			context.getSharedPreferences(StringDecoder.decode(1040131634438819078L), Context.MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(1040131582899211526L), true).apply();
		}
	}

	/**
	 * Passes each listener the inForeground value that the calling callback has just set.
	 */
	public final void notifyStateListeners() {
		if (stateListeners.size() != 0) {
			Iterator iterator = stateListeners.iterator();
			while (iterator.hasNext()) {
				((OnApplicationStateListener) iterator.next()).onApplicationStateChanged(inForeground);
			}
		}
	}

	/**
	 * ProcessLifecycleOwner sends ON_STOP only after the last activity stops and a short delay, so
	 * switching between activities does not report a move to the background.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onAppBackgrounded() {
		inForeground = false;
		notifyStateListeners();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onAppForegrounded() {
		inForeground = true;
		notifyStateListeners();
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		StringDecoder.decode(1040133296591162630L);
		StringDecoder.decode(1040133279411293446L);
		appContext = getApplicationContext();
		instance = this;
		context = appContext;
		// Observing the process rather than one activity makes the annotated callbacks fire on
		// app-level start and stop.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		// Discards any listeners that were registered before onCreate ran.
		stateListeners = new LinkedList();
		ByteUtil.initialize(this);
	}
}
