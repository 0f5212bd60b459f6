/*
 * Keeps network-persistor settings (URL, buffer size, mock flag) as entries in the shared
 * IPersistor.properties store; each getter casts the entry back to its type.
 */
package com.wellato.logger.UserHelperClasses;

public class NetworkPersistorConfig implements IPersistor
{
	@Override
	public int getType()
	{
		return 4;
	}
	
	public void setUrl(String url)
	{
		IPersistor.properties.put("URL", url);
	}
	
	public String getUrl()
	{
		return (String) IPersistor.properties.get("URL");
	}
	
	public void setBufferSize(int bufferSize)
	{
		// The key is maxBufferSize, not bufferSize, so anything reading properties directly must
		// use it.
		IPersistor.properties.put("maxBufferSize", bufferSize);
	}
	
	public Integer getBufferSize()
	{
		return (Integer) IPersistor.properties.get("maxBufferSize");
	}
	
	public void setShouldMockNetworkCalls(Boolean shouldMockNetworkCalls)
	{
		IPersistor.properties.put("mockNetworkCalls", shouldMockNetworkCalls);
	}
	
	public Boolean getShouldMockNetworkCalls()
	{
		// An absent entry returns null; a non-Boolean entry would fail the cast with
		// ClassCastException.
		Object obj = IPersistor.properties.get("mockNetworkCalls");
		if (obj != null)
			return (Boolean) obj;
		else 
			return null;
	}
}
