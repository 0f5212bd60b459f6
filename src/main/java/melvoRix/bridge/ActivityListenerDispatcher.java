/*
 * Forwards Android activity lifecycle events to every listener in one process-wide set. Callers
 * register with addListener and unregister with removeListener, and the activity side calls the
 * matching dispatch method, which passes its arguments through unchanged. The set is static and is
 * created on the first addListener, so any dispatch or removal before that returns at once.
 * Because it is a HashSet, the order in which listeners are called is not fixed.
 */
package melvoRix.bridge;

import android.content.Intent;
import android.os.Bundle;

import com.solvavo.ffi.KonyActivityLifeCycleListener;

import java.util.HashSet;
import java.util.Set;

public class ActivityListenerDispatcher {
	/**
	 * Stays null until the first addListener call. Because it is a set, a listener registered
	 * twice still receives each event only once.
	 */
	private static Set<KonyActivityLifeCycleListener> listeners ;

	
	/**
	 * Passes the activity-result triple to every listener without filtering, so each listener must
	 * check requestCode itself.
	 */
	public static void dispatchActivityResult(int requestCode, int resultCode, Intent data){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onActivityResult(requestCode, resultCode, data);
		}
	}
	public static void removeListener(KonyActivityLifeCycleListener l) {
		if( listeners == null || listeners.size()==0){
			return;
		}
		listeners.remove(l);
	}


	public static void dispatchStart(){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onStart();
		}
	}
	public static void dispatchResume(){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onResume();
		}
	}

	public static void dispatchStop(){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onStop();
		}
	}

	public static void dispatchRestart(){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onRestart();
		}
	}
	
	public static void dispatchNewIntent(Intent i){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onNewIntent(i);
		}
	}
	
	public static void dispatchDestroy(){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onDestroy();
		}
	}
	
	
	public static void dispatchCreate(Bundle data){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onCreate(data);
		}
	}
	/**
	 * Creates the set lazily. Adding a listener that is already present changes nothing.
	 */
	public static void addListener(KonyActivityLifeCycleListener l ){
		if(listeners == null ) {
			listeners = new HashSet<KonyActivityLifeCycleListener>();
		}
		listeners.add(l);
	}
	public static void dispatchPause(){
		if(listeners == null || listeners.size()==0){
			return;
		}
		for(KonyActivityLifeCycleListener l:listeners){
			l.onPause();
		}
	}

}
