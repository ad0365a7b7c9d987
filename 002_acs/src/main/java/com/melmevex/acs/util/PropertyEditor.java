package com.melmevex.acs.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PropertyEditor {
	/**
	 * Copies the properties into a String map; if load throws, the stream is left open.
	 */
	public static Map<String, String> readProperty(String filePath) throws IOException{
		Properties prop = new Properties();// 属性集合对象
		FileInputStream fis = new FileInputStream(filePath);// 属性文件输入流  
		prop.load(fis);// 将属性文件流装载到Properties对象中 
		fis.close();// 关闭流  
		
		Map<String, String> properties = new HashMap<String, String>();
		Set<Object> keySet = prop.keySet();
		for(Object object : keySet){
			// Keys and values loaded from a file are always Strings, so these casts hold.
			properties.put((String)object, prop.getProperty((String)object));
		}
		return properties;
	}
	
	
	public static void main(String[] args) {
		String file;
		try {
			// getSystemResource returns null when the resource is missing, causing a
			// NullPointerException here.
			file = ClassLoader.getSystemResource("config/tr069/tr069.properties").getFile();
			Map<String, String> readProperty = PropertyEditor.readProperty(file);
			System.err.println(readProperty.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
