// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (skeleton).
package com.google.android.play.core.appupdate;

public interface AppUpdateManager {
}
