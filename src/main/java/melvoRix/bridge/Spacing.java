/*
 * Package-visible holder for end, start and top spacing values, each defaulting to zero.
 */
package melvoRix.bridge;

public class Spacing {
    int end;
    int start;
    int top;
}
