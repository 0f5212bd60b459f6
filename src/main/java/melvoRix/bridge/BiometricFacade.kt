/*
 * Reports availability by calling ProviderInstallHelper.isInstalled() on every read.
 */
package melvoRix.bridge

class BiometricFacade private constructor() {
    companion object {
        val isAvailable: Boolean
            get() = ProviderInstallHelper.isInstalled()
    }
}
