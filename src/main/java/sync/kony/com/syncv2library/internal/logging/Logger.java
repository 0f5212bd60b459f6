package sync.kony.com.syncv2library.internal.logging;

/**
 * Logger of the library's internal classes; same output as the core logger.
 */
public class Logger extends sync.kony.com.syncv2library.core.logging.Logger {
  private static final Logger instance = new Logger();

  public static Logger getInstance() {
    return instance;
  }
}
