package com.melmevex.acs.util;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;

/**
 * JAXB读取XML文件
 */
public class XmlFileUtil {
	public static Logger logger = Logger.getLogger(XmlFileUtil.class);

	/**
	 * Returns null when the file at the URL cannot be read as the given class.
	 */
	public static <T> T unmarshallerObjectFromXml(Class<T> clazz, URL file) {
		try {
			JAXBContext context = JAXBContext.newInstance(clazz);
			// Only JAXBException is caught. A null URL throws IllegalArgumentException, and a root
			// of another class throws ClassCastException, both to the caller.
			return clazz.cast(context.createUnmarshaller().unmarshal(file));
		} catch (JAXBException e) {
			logger.error("read " + file + " error " + e);
			return null;
		}
	}
}
