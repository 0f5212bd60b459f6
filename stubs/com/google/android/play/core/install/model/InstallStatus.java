// Stand-in for com.google.android.play.core.install.model.InstallStatus (skeleton).
package com.google.android.play.core.install.model;

public class InstallStatus {
}
