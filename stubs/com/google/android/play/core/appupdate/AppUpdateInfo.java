// Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (skeleton).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
}
