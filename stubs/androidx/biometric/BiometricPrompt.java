// Stand-in for androidx.biometric.BiometricPrompt: shows the framework biometric prompt for an
// activity and reports to the callback on the given executor; the negative button reports
// ERROR_NEGATIVE_BUTTON through onAuthenticationError, as the library does.
package androidx.biometric;

import android.os.CancellationSignal;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

public class BiometricPrompt {
    public static final int AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL = 1;
    public static final int AUTHENTICATION_RESULT_TYPE_BIOMETRIC = 2;
    private static final int ERROR_NEGATIVE_BUTTON = 13;

    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;
    private CancellationSignal cancellationSignal;

    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback) {
        if (activity == null || executor == null || callback == null) {
            throw new IllegalArgumentException("activity, executor and callback must not be null");
        }
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(PromptInfo info) {
        android.hardware.biometrics.BiometricPrompt.Builder builder = new android.hardware.biometrics.BiometricPrompt.Builder(activity)
                .setTitle(info.title)
                .setConfirmationRequired(info.confirmationRequired);
        if (info.subtitle != null) {
            builder.setSubtitle(info.subtitle);
        }
        if (info.description != null) {
            builder.setDescription(info.description);
        }
        if (info.deviceCredentialAllowed) {
            builder.setDeviceCredentialAllowed(true);
        } else {
            CharSequence negativeText = info.negativeButtonText;
            builder.setNegativeButton(negativeText, executor,
                    (dialog, which) -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, negativeText));
        }
        cancellationSignal = new CancellationSignal();
        builder.build().authenticate(cancellationSignal, executor, new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticationSucceeded(new AuthenticationResult(result.getAuthenticationType()));
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        });
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static class AuthenticationResult {
        private final int authenticationType;

        AuthenticationResult(int authenticationType) {
            this.authenticationType = authenticationType;
        }

        public int getAuthenticationType() {
            return authenticationType;
        }
    }

    public static class PromptInfo {
        final CharSequence title;
        final CharSequence subtitle;
        final CharSequence description;
        final CharSequence negativeButtonText;
        final boolean confirmationRequired;
        final boolean deviceCredentialAllowed;

        PromptInfo(Builder b) {
            title = b.title;
            subtitle = b.subtitle;
            description = b.description;
            negativeButtonText = b.negativeButtonText;
            confirmationRequired = b.confirmationRequired;
            deviceCredentialAllowed = b.deviceCredentialAllowed;
        }

        public static class Builder {
            private CharSequence title;
            private CharSequence subtitle;
            private CharSequence description;
            private CharSequence negativeButtonText;
            private boolean confirmationRequired = true;
            private boolean deviceCredentialAllowed;

            public Builder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setSubtitle(CharSequence subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public Builder setDescription(CharSequence description) {
                this.description = description;
                return this;
            }

            public Builder setNegativeButtonText(CharSequence negativeButtonText) {
                this.negativeButtonText = negativeButtonText;
                return this;
            }

            public Builder setConfirmationRequired(boolean confirmationRequired) {
                this.confirmationRequired = confirmationRequired;
                return this;
            }

            @Deprecated
            public Builder setDeviceCredentialAllowed(boolean deviceCredentialAllowed) {
                this.deviceCredentialAllowed = deviceCredentialAllowed;
                return this;
            }

            public PromptInfo build() {
                if (TextUtils.isEmpty(title)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                if (deviceCredentialAllowed && !TextUtils.isEmpty(negativeButtonText)) {
                    throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
                }
                if (!deviceCredentialAllowed && TextUtils.isEmpty(negativeButtonText)) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                return new PromptInfo(this);
            }
        }
    }
}
