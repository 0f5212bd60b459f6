// Stand-in for com.google.android.play.core.appupdate.AppUpdateOptions (skeleton).
package com.google.android.play.core.appupdate;

public class AppUpdateOptions {
}
