/*
 * A non-instantiable class whose only member is an empty companion.
 */
package melvoRix.bridge

@Suppress("unused")
class StaticHolder private constructor() {

    companion object
}
