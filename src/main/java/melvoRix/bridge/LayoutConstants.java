/*
 * Empty final class that declares no fields or methods.
 */
package melvoRix.bridge;

public final class LayoutConstants {}
