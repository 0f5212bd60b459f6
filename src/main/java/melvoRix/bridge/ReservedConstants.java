/*
 * Empty final class that declares no fields, constructors or methods.
 */
package melvoRix.bridge;

public final class ReservedConstants {}
