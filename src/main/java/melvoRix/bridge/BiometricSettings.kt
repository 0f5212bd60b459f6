/*
 * Reads and writes the enabled flag straight through PreferenceStore and holds no state itself.
 */
package melvoRix.bridge

class BiometricSettings private constructor() {
    companion object {
        var isEnabled: Boolean
            get() = PreferenceStore.enabled
            set(value) {
                PreferenceStore.enabled = value
            }
    }
}
