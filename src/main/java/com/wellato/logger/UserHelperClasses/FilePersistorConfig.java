/*
 * Holds file-persistor settings by writing maxFileSize and maxNumberOfLogFiles into
 * IPersistor.properties and reading them back with an Integer cast.
 */
package com.wellato.logger.UserHelperClasses;

public class FilePersistorConfig implements IPersistor
{
	@Override
	public int getType()
	{
		return 1;
	}
	
	public void setMaxFileSize(int maxFileSize)
	{
		// Interface fields are static, so this store is shared with every IPersistor
		// implementation.
		IPersistor.properties.put("maxFileSize", maxFileSize);
	}
	
	public Integer getMaxFileSize()
	{
		return (Integer) IPersistor.properties.get("maxFileSize");
	}
	
	public void setMaxNumberOfLogFiles(int maxNumberOfLogFiles)
	{
		IPersistor.properties.put("maxNumberOfLogFiles", maxNumberOfLogFiles);
	}
	
	public Integer getMaxNumberOfLogFiles()
	{
		return (Integer) IPersistor.properties.get("maxNumberOfLogFiles");
	}
}
