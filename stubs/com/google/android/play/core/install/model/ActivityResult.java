// Stand-in for com.google.android.play.core.install.model.ActivityResult (skeleton).
package com.google.android.play.core.install.model;

public class ActivityResult {
}
