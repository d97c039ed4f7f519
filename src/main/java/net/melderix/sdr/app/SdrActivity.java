/*
 * Creates the game's UI root and engine root, reports the display size to the engine and passes
 * the lifecycle on. It keeps a static run state that receivers outside the activity can read.
 * Engine calls go through static SdrRoot methods, and the instance is kept only so it can be
 * unregistered as a receiver on destroy.
 */
package net.melderix.sdr.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import net.melderix.sdr.appui.Root;

/**
 * Hosts the engine: builds the Root UI and the SdrRoot, hands both to native code and passes the
 * lifecycle on. The run state stays INACTIVE until the engine has the activity.
 */
public class SdrActivity extends Activity {
	
	public enum RunState {
		/**
		 * The engine reads getNativeCode, not the ordinal, so reordering the constants keeps each
		 * code.
		 */
		INACTIVE(0),
		ACTIVE(1),
		PAUSED(2);
		
		private final int _nativeCode;
		
		RunState(int nativeCode) {
			_nativeCode = nativeCode;
		}
		
		public int getNativeCode() {
			return _nativeCode;
		}
	}
	
	/**
	 * Static so that IntentReceiver can read it through getRunState without an activity instance.
	 */
	private static RunState _runState = RunState.INACTIVE;
	
	private final String _packageName;
	private Root _root;
	private SdrRoot _sdrRoot;
	
	public SdrActivity(String packageName) {
		super();
		_packageName = packageName;
	}
	
	public static RunState getRunState() {
		return _runState;
	}
	
	public Root getRoot() {
		return _root;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_root = new Root(this);
		_sdrRoot = new SdrRoot(this);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The engine gets the full display size before it is handed the activity and Root.
		SdrRoot.init(this, metrics.widthPixels, metrics.heightPixels);
		
		SdrRoot.onCreate(this, _root);
		SdrRoot.initSoundSystem();
		
		// The engine has the activity now: what push held back until then is sent.
		_runState = RunState.ACTIVE;
		SdrPushNotification.getInstance().sendStoredPushInfoIfAny();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		_runState = RunState.ACTIVE;
		_root.onResume();
		SdrRoot.onGameResume();
	}
	
	@Override
	protected void onPause() {
		// The UI and the engine pause while the state still reads ACTIVE. PAUSED is set only after
		// both are told, and super runs last.
		_root.onPause();
		SdrRoot.onGamePause();
		_runState = RunState.PAUSED;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(_sdrRoot);
		_runState = RunState.INACTIVE;
		super.onDestroy();
	}
}
