/*
 * Builds this server's HTTP URLs from UrlPool's URL and IPADDRESS entries, with local host and
 * loopback fallbacks, and pulls the host back out of such a URL.
 */
package com.melmevex.acs.util;

import com.melmevex.acs.register.UrlPool;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * get url utility
 * 
 * 
 */
public class UrlUtil {

	/**
	 * get project url
	 * 
	 * @param subUrl
	 * @return
	 */
	public static String getProjectUrl(String subUrl) {
		String root = "http://";
		String url = UrlPool.getInstance().getUrl(TR069Const.URL);
		if (url == null || url.trim().equals("")) {
			String ipAddress = UrlPool.getInstance().getUrl(TR069Const.IPADDRESS);
			if (ipAddress == null) {
				try {
					String localAddress = InetAddress.getLocalHost()
							.getHostAddress();
					root = "http://" + localAddress + ":8888/acs/";
				} catch (UnknownHostException e) {
					e.printStackTrace();
					root = "http://127.0.0.1:8888/acs/";
				}
			} else {
				root += ipAddress + ":8888/ccs";
			}

		} else {
			root = url;
		}

		if (subUrl.startsWith("/")) {
			return root + subUrl;
		} else {
			return root + "/" + subUrl;
		}

	}
	
	
	/**
	 * get local url
	 * 
	 * @param port
	 * @return
	 */
	public static String getLocalUrl(int port) {
		String ipAddress = UrlPool.getInstance().getUrl(TR069Const.IPADDRESS);
		String root = "http://";
		if (ipAddress == null) {
			try {
				String localAddress = InetAddress.getLocalHost()
						.getHostAddress();
				root = "http://" + localAddress+":"+port;
			} catch (UnknownHostException e) {
				e.printStackTrace();
				root = "http://127.0.0.1:7547";
			}

		} else {
			root += ipAddress + ":"+port;
		}
		return root;

	}

	/**
	 * get target ip from root url
	 * 
	 * @param url
	 * @return
	 */
	public static String getIpByUrl(String url) {
		String[] split = url.split("http://");
		if (split != null && split.length == 2) {
			// 127.0.0.1:port/xxx
			String[] temp = split[1].split(":");
			return temp[0];
		}
		return null;
	}

}
