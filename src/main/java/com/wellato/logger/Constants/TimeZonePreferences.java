package com.wellato.logger.Constants;

/**
 * Time zone in which the timestamps of log statements are written.
 */
public enum TimeZonePreferences
{
    UTC,
    LocalTime,
    /** Keeps the default zone of the formatter and writes no zone stamp. */
    CustomTimeZone
}
