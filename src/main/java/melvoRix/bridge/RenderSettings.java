package melvoRix.bridge;

/** Whether the app asked for its rendering setting (read from its properties by AppBootstrap2). */
public class RenderSettings {
    static boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
