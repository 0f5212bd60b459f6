package com.wellato.logger.internal;

public final class StringUtils {
	/** True for a string with at least one non-blank character. */
	public static boolean isValidString(String value) {
		return value != null && !value.trim().isEmpty();
	}
}
