package com.wellato.logger.Constants;

/**
 * This class defines the levels associated with the statements that can be logged.
 *
 */
public enum LogLevel
{
    /** This is a level to set so that every message is logged. */
    ALL(0, "ALL"),

    /** This level should be used for messages that may be interesting for troubleshooting a problem. */
    TRACE(1, "TRACE"),

    /** This level indicates that a statement contains information that may be used to help during development. */
    DEBUG(2, "DEBUG"),

    /** This indicates that the statement contains information of interest to a general audience. */
    INFO(4, "INFO"),

    /** This log level should be used when analyzing performance. */
    PERF(8, "PERF"),

    /** This level indicates that something happened that indicates a possible problem. */
    WARN(16, "WARN"),

    /** Used to log any error messages. */
    ERROR(32, "ERROR"),

    /** This level indicates that a fatal error has occurred. */
    FATAL(64, "FATAL"),

    /** This indicates that no messages should be sent to this persistor. */
    NONE(
         TRACE.getLogLevelValue() | DEBUG.getLogLevelValue() | INFO.getLogLevelValue() | PERF.getLogLevelValue() | WARN.getLogLevelValue()
                   | ERROR.getLogLevelValue() | FATAL.getLogLevelValue(), "NONE"
    );

    /**
     * Every level except ALL (0) and NONE is a distinct power of two, so values can be combined as
     * a bitmask.
     */
    private final int value;
    private final String label;

    LogLevel(int value, String label)
    {
        this.value = value;
        this.label = label;
    }

    /**
     * Returns the default LogLevel for the specified value.
     * @param value is an integer representing the LogLevel that is being retrieved.
     * @return on success, a LogLevel object is returned with the specified value, else null is returned.
     */
    public static LogLevel getLogLevel(int value)
    {
        // This is a linear search with exact equality, so a combined mask such as 6 (DEBUG|INFO)
        // returns null; only a single level's value or 127 matches.
        for(LogLevel level : LogLevel.values())
        {
            if(level.getLogLevelValue() == value)
            {
                return level;
            }
        }
        // Returns null rather than throwing, so callers must check for null.
        return null;
    }

    /**
     * Returns the default LogLevel object for the specific name.
     * @param label represents the LogLevel name of the LogLevel that is being retrieved.
     * @return on success, a LogLevel object is returned with the specified name, else null is returned.
     */
    public static LogLevel getLogLevel(String label)
    {
        // Matching ignores case, so "warn" finds WARN; a null label returns null, because
        // equalsIgnoreCase(null) is false.
        for(LogLevel level : LogLevel.values())
        {
            if(level.getLogLevelLabel().equalsIgnoreCase(label))
            {
                return level;
            }
        }
        return null;
    }

    /**
     * Retrieves the string representation of the current log level.
     * @return a string representation of the log level.
     */
    public String getLogLevelLabel()
    {
        return label;
    }

    /**
     * Retrieves the integer value associated the log level.
     * @return an integer representing the log level.
     */
    public int getLogLevelValue()
    {
        return value;
    }
}
