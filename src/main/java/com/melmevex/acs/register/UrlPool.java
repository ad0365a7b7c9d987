package com.melmevex.acs.register;

import java.util.HashMap;
import java.util.Map;

/**
 * url pool
 */
public class UrlPool {
	/**
	 * Holds named URL settings, such as the URL and IPADDRESS keys used by UrlUtil.
	 */
	private static UrlPool instance = null;
	
	private Map<String,String> urls = new HashMap<String,String>();
	private UrlPool(){
		
	}
	
	/**
	 * get url pool instance
	 * @return
	 */
	public static UrlPool getInstance(){
		synchronized ( UrlPool.class ){
			if(instance==null)
				instance = new UrlPool();
			
			return instance;
		}
	}
	
	/**
	 * get url by name
	 * @param urlName
	 * @return
	 */
	public final String getUrl(String urlName){
		// Returns null for an unknown name; the map is not locked, so entries should be added
		// before concurrent reads.
		return this.urls.get(urlName);
	}
	
	public final void addServices(String urlName,String value){
		this.urls.put(urlName,value);
	}
	
}
