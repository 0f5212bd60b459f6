// Stand-in for com.google.android.play.core.install.model.UpdateAvailability (skeleton).
package com.google.android.play.core.install.model;

public class UpdateAvailability {
}
