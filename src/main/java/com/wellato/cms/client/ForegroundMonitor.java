/*
 * Reports whether the app is in the foreground or background by registering as the Application's
 * activity lifecycle callbacks. A pause schedules a check 500 ms later on a Handler, and a resume
 * cancels it, so moving between activities does not count as leaving the app. Both paths share the
 * isForeground and isPaused flags and notify the registered listeners. Stop and destroy events
 * also trigger a metrics flush.
 */
package com.wellato.cms.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks whether the application is in the foreground and notifies listeners on changes.
 */
class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    
    /* (non-Javadoc)

	* @see android.app.Application.ActivityLifecycleCallbacks#onActivityCreated(android.app.Activity, android.os.Bundle) */
    @Override
    public void onActivityCreated(Activity arg0, Bundle arg1) {
    }
    
    /* (non-Javadoc)

	* @see android.app.Application.ActivityLifecycleCallbacks#onActivityDestroyed(android.app.Activity) */
    @Override
    public void onActivityDestroyed(Activity arg0) {
	// Background/Foreground analytics code
	MetricsServiceImpl.autoFlushCount(AutoFlushTrigger.ACTIVITY_LIFECYCLE);
    }
    
    /* (non-Javadoc)

	* @see android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(android.app.Activity) */
    @Override
    public void onActivityPaused(Activity arg0) {
	KonyLogger.getSharedInstance().logTrace("In onActivityPaused()");
	// The delayed check reads this flag to tell whether any activity resumed after this pause.
	isPaused = true;
	// Cancelling the earlier check keeps at most one background check pending.
	if (pendingBackgroundCheck != null) {
	    handler.removeCallbacks(pendingBackgroundCheck);
	}
	// Reports background only if no activity was resumed within the delay
	handler.postDelayed(pendingBackgroundCheck = new Runnable() {
	    @Override
	    public void run() {
		// Background is reported only when the app is still marked foreground and no resume has
		// happened since the pause; once it is background, later checks report nothing more.
		if (!isForeground || !isPaused) {
		    KonyLogger.getSharedInstance().logInfo("still foreground");
		} else {
		    isForeground = false;
		    KonyLogger.getSharedInstance().logInfo("went background");
		    // Each listener's exception is caught and logged, so one failing listener does not
		    // stop the others from being notified.
		    for (ForegroundListener listener : listeners) {
			try {
			    listener.onBackground();
			} catch (Exception e) {
			    KonyLogger.getSharedInstance().logException("Listener threw exception!!!!", e);
			}
		    }
		}
	    }
	}, 500);
    }
    
    private static ForegroundMonitor instance;
    
    /**
     * Because this starts true, the first resume after init logs "still foreground" and fires no
     * onForeground.
     */
    private boolean isForeground = true;
    
    private boolean isPaused = true;
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, so init
     * must run on a thread that has one.
     */
    private Handler handler = new Handler();
    
    private Runnable pendingBackgroundCheck;
    
    /**
     * Only the first call creates and registers the instance; later calls return that instance and
     * ignore their argument.
     */
    public static ForegroundMonitor init(Application application) {
	KonyLogger.getSharedInstance().logTrace("Entered init()");
	if (instance == null) {
	    instance = new ForegroundMonitor();
	    application.registerActivityLifecycleCallbacks(instance);
	    KonyLogger.getSharedInstance().logInfo("Retrieved ApplicationStatus object");
	}
	return instance;
    }
    
    public static ForegroundMonitor getInstance(Context context) {
	if (instance == null) {
	    Context appContext = context.getApplicationContext();
	    KonyLogger.getSharedInstance().logInfo("Retrieved application context");
	    // Lazy setup needs the real Application object; any other application context ends in an
	    // IllegalStateException.
	    if (!(appContext instanceof Application)) {
		KonyLogger.getSharedInstance().logError(
			"Error in retrieving ApplicationStatus instance");
		throw new IllegalStateException(
			"Foreground is not initialised and cannot obtain the Application object");

	    }
	    init((Application) appContext);
	}
	return instance;
	
    }
    
    public interface ForegroundListener {
	
	public void onBackground();
	
	public void onForeground();
	
    }
    
    /**
     * The copy-on-write list lets a listener be added while notification is iterating; adding the
     * same listener twice makes it be called twice.
     */
    public List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    
    public void addListener(ForegroundListener listener) {
	KonyLogger.getSharedInstance().logTrace("In addListener()");
	listeners.add(listener);
    }
    
    /* (non-Javadoc)

	* @see android.app.Application.ActivityLifecycleCallbacks#onActivityResumed(android.app.Activity) */
    @Override
    public void onActivityResumed(Activity activity) {
	KonyLogger.getSharedInstance().logTrace("In onActivityResumed()");

	isPaused = false;
	// This is read before isForeground is set, so it holds the state from before this resume.
	boolean wasBackground = !isForeground;
	isForeground = true;
	// Removing the pending check stops a check from the preceding pause from reporting background
	// after this resume.
	if (pendingBackgroundCheck != null) {
	    handler.removeCallbacks(pendingBackgroundCheck);
	}
	if (wasBackground) {
	    KonyLogger.getSharedInstance().logInfo("went foreground");
	    for (ForegroundListener listener : listeners) {
		try {
		    listener.onForeground();
		} catch (Exception e) {
		    KonyLogger.getSharedInstance().logException("Listener threw exception!!!!!", e);
		}
	    }
	} else {
	    KonyLogger.getSharedInstance().logInfo("still foreground");
	}
    }
    
    /* (non-Javadoc)

	* @see android.app.Application.ActivityLifecycleCallbacks#onActivitySaveInstanceState(android.app.Activity, android.os.Bundle) */
    @Override
    public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
    }
    
    /* (non-Javadoc)

	* @see android.app.Application.ActivityLifecycleCallbacks#onActivityStarted(android.app.Activity) */
    @Override
    public void onActivityStarted(Activity arg0) {
    }
    
    /* (non-Javadoc)

	* @see android.app.Application.ActivityLifecycleCallbacks#onActivityStopped(android.app.Activity) */
    @Override
    public void onActivityStopped(Activity arg0) {
	// Background/Foreground analytics code
	MetricsServiceImpl.autoFlushCount(AutoFlushTrigger.ACTIVITY_LIFECYCLE);
    }
    
}
