// Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory (skeleton).
package com.google.android.play.core.appupdate;

public class AppUpdateManagerFactory {
}
