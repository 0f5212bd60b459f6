/*
 * Wraps prompt settings in a Runnable that starts authentication with them through
 * BiometricAuthenticator when run.
 */
package melvoRix.bridge;

import androidx.biometric.BiometricPrompt;

public final class PromptInfoRunnable
  implements Runnable {
  public final BiometricPrompt.PromptInfo promptInfo;

  public PromptInfoRunnable(BiometricPrompt.PromptInfo promptInfo) {
    this.promptInfo = promptInfo;
  }
  
  public final void run() {
    BiometricAuthenticator.authenticate3(this.promptInfo);
  }
}
