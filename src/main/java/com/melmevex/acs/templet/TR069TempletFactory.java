package com.melmevex.acs.templet;

import com.melmevex.acs.bean.TR069TempletBean;
import com.melmevex.acs.util.XmlFileUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds templets loaded from a classpath XML file, keyed by templet name.
 */
public class TR069TempletFactory {
	public Logger logger = Logger.getLogger(TR069TempletFactory.class);
	// 模板节点，key为模板名称
	private Map<String, TR069TempletBean> tr069Nodes = new HashMap<String, TR069TempletBean>();
	private static TR069TempletFactory instance = null;

	private TR069TempletFactory() {

	}

	public static TR069TempletFactory getInstance() {
		synchronized (TR069TempletFactory.class) {
			if (instance == null) {
				instance = new TR069TempletFactory();
			}
			return instance;
		}
	}

	/**
	 * The file is read through its URL, so it loads from a jar or a path with spaces too.
	 * getResource gives null for a missing resource, which the unmarshalling rejects with an
	 * exception; a file that cannot be read is logged and loads nothing.
	 */
	public void loadFile(String filePath) {
		URL xml = this.getClass().getClassLoader().getResource(filePath);
		TR069Templet tr069Templet = XmlFileUtil.unmarshallerObjectFromXml(
				TR069Templet.class, xml);
		if (tr069Templet != null) {
			List<TR069TempletBean> templetBeans = tr069Templet.getTempletBeans();
			for ( TR069TempletBean tr069TempletBean : templetBeans ) {
				// Each bean refreshes its derived node string before it is stored.
				tr069TempletBean.refreshNodesStr();
				// Templets sharing a name keep only the last one in the file.
				tr069Nodes.put(tr069TempletBean.getName(), tr069TempletBean);
			}
		}
	}

	/**
	 * Clears first, so lookups during the reload can return null.
	 */
	public void reloadFile(String filePath) {
		tr069Nodes.clear();
		loadFile(filePath);
	}

	// 按名称获取模板
	public TR069TempletBean getTr069TempletBean(String name) {
		return tr069Nodes.get(name);
	}

	public Map<String, TR069TempletBean> getTr069Nodes() {
		return tr069Nodes;
	}

	public void setTr069Nodes(Map<String, TR069TempletBean> tr069Nodes) {
		this.tr069Nodes = tr069Nodes;
	}

}
