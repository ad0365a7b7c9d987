package com.melmevex.acs.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PropertyEditor {
	public static Map<String, String> readProperty(String filePath) throws IOException{
		return readProperty(new FileInputStream(filePath));// 属性文件输入流  
	}

	/**
	 * Copies the properties of the stream, a file or a class path resource, into a String map;
	 * the stream is closed, also when load throws.
	 */
	public static Map<String, String> readProperty(InputStream fis) throws IOException{
		Properties prop = new Properties();// 属性集合对象
		try {
			prop.load(fis);// 将属性文件流装载到Properties对象中 
		} finally {
			fis.close();// 关闭流  
		}
		
		Map<String, String> properties = new HashMap<String, String>();
		Set<Object> keySet = prop.keySet();
		for(Object object : keySet){
			// Keys and values loaded from a file are always Strings, so these casts hold.
			properties.put((String)object, prop.getProperty((String)object));
		}
		return properties;
	}
	
	
	public static void main(String[] args) {
		try {
			// getSystemResourceAsStream returns null when the resource is missing, causing a
			// NullPointerException here.
			Map<String, String> readProperty = PropertyEditor.readProperty(
					ClassLoader.getSystemResourceAsStream("config/tr069/tr069.properties"));
			System.err.println(readProperty.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
