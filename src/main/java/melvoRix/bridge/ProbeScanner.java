package melvoRix.bridge;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;

/** The debugger probe of the start-up checks. */
public class ProbeScanner {

    /** Whether a probe is attached; none is. */
    public static boolean isEnabled() {
        return false;
    }

    public static void pauseBriefly(int millis) {
        if (millis > 0) {
            SystemClock.sleep(millis);
        }
    }

    /**
     * Adds the local ports in the listening state (st 0A) of a socket table in the /proc/net/tcp
     * format, each xored with the key, to the set; a table that can't be read adds none.
     */
    public static void loadListedPorts(Set<Integer> ports, String path, int key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length < 4 || !fields[3].equals("0A")) {
                    continue;
                }
                String local = fields[1];
                int colon = local.lastIndexOf(':');
                if (colon < 0) {
                    continue;
                }
                try {
                    ports.add(Integer.parseInt(local.substring(colon + 1), 16) ^ key);
                } catch (NumberFormatException e) {
                }
            }
        } catch (IOException e) {
        }
    }
}
