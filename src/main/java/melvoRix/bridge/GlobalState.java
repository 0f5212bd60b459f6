/*
 * Process-wide mutable number and string, shared through public static fields, with the number
 * starting at zero.
 */
package melvoRix.bridge;

public class GlobalState
{
    public static double value = 0;
    public static String text = "";

    public GlobalState() {}
}
