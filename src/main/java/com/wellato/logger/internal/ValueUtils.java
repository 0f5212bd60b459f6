package com.wellato.logger.internal;

import java.util.Hashtable;
import java.util.Map;

/**
 * Lenient conversions of configuration values, which come from scripts as numbers, strings or
 * tables.
 */
public final class ValueUtils {
	/** A number or a numeric string as an Integer; anything else gives null. */
	public static Integer toInteger(Object value) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		if (value instanceof String) {
			try {
				return (int) Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	public static boolean isHashtable(Object value) {
		return value instanceof Map;
	}

	@SuppressWarnings("unchecked")
	public static Hashtable<Object, Object> toHashtable(Object value) {
		if (value instanceof Hashtable)
			return (Hashtable<Object, Object>) value;
		Hashtable<Object, Object> table = new Hashtable<Object, Object>();
		if (value instanceof Map)
			table.putAll((Map<Object, Object>) value);
		return table;
	}
}
