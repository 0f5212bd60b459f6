// Stand-in for com.google.android.play.core.install.model.AppUpdateType (skeleton).
package com.google.android.play.core.install.model;

public class AppUpdateType {
}
