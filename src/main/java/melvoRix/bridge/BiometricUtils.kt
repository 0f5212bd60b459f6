/*
 * Has a private constructor and an empty companion, so it cannot be instantiated from outside.
 */
package melvoRix.bridge

class BiometricUtils private constructor() {
    companion object
}
