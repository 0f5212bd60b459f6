/*
 * Has a private constructor and an empty companion, so nothing here can be instantiated or called.
 */
package melvoRix.bridge

class SettingsHolder private constructor() {
    companion object
}
