/*
 * Wraps a biometric prompt description in a Runnable, so running it calls
 * KonyBiometricManager.authenticate2 with that stored prompt.
 */
package melvoRix.bridge;

import androidx.biometric.BiometricPrompt;

public final class PromptInfoRunnable2 implements Runnable {
    public final BiometricPrompt.PromptInfo promptInfo;

    public PromptInfoRunnable2(BiometricPrompt.PromptInfo promptInfo) {
        this.promptInfo = promptInfo;
    }

    public final void run() {
        KonyBiometricManager.authenticate2(this.promptInfo);
    }
}
