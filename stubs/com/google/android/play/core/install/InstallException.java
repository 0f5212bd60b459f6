// Stand-in for com.google.android.play.core.install.InstallException (skeleton).
package com.google.android.play.core.install;

public class InstallException extends Exception {
}
