package com.wellato.logger.UserHelperClasses;

import java.util.Hashtable;

/**
 * Configuration of one kind of persistor; getType is its bit in the activated persistor mask.
 */
public interface IPersistor
{
	/** One map shared by every persistor config. */
	Hashtable<String, Object> properties = new Hashtable<String, Object>();

	int getType();
}
