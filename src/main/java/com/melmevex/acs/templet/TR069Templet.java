/*
 * JAXB binding for a root element named templet whose repeated nodes elements each become one
 * TR069TempletBean in the list. getInstance keeps a lazily created shared instance, while
 * unmarshalling creates separate objects through the private no-argument constructor.
 */
package com.melmevex.acs.templet;

import com.melmevex.acs.bean.TR069TempletBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "templet")
public class TR069Templet {
	private List<TR069TempletBean> templetBeans = new ArrayList<TR069TempletBean>();
	private static TR069Templet instance = null;

	private TR069Templet() {

	}

	public static TR069Templet getInstance() {
		synchronized (TR069Templet.class) {
			if (instance == null) {
				instance = new TR069Templet();
			}
			return instance;
		}
	}

	
	

	@XmlElement(name = "nodes")
	public List<TR069TempletBean> getTempletBeans() {
		return templetBeans;
	}

	public void setTempletBeans(List<TR069TempletBean> templetBeans) {
		this.templetBeans = templetBeans;
	}
}
