package com.melmevex.acs.stun;

import com.melmevex.acs.bean.StunBean;
import com.melmevex.acs.bean.StunTempletBean;
import com.melmevex.acs.itf.IStunThread;
import com.melmevex.acs.util.XmlFileUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Singleton that loads STUN thread classes from an XML file on the classpath and starts each one.
 */
public class StunMsgController {

	public static Logger logger = Logger.getLogger(StunMsgController.class);

	private static StunMsgController instance = null;
	private static String templateFile = "config/tr069/tr069_stun.xml";
	private List<IStunThread> threads = new ArrayList<IStunThread>();

	private StunMsgController() {
		super();
		loadTemplet();
	}

	/**
	 * @Desc 从配置文件中读取所有stunthread
	 * @return void
	 */
	@SuppressWarnings({ "rawtypes" })
	private void loadTemplet() {
		try {
			// Read through its URL, so that it loads from a jar or a path with spaces too. If the
			// resource is missing, getResource returns null and no threads are loaded.
			URL file = getClass().getClassLoader().getResource(templateFile);
			if (file != null) {
				StunTempletBean stunTempletBean = XmlFileUtil.unmarshallerObjectFromXml(StunTempletBean.class,
						file);
				if (stunTempletBean != null) {
					List<StunBean> stunBeans = stunTempletBean.getStunBeans();
					// A class that fails to load or is not an IStunThread is skipped and the
					// others still load.
					for (StunBean stunBean : stunBeans) {
						try {
							Class obj = Class.forName(stunBean.getName());
							// Each class needs a public no-argument constructor.
							Object stun = obj.newInstance();
							if (stun instanceof IStunThread) {
								IStunThread stunThread = (IStunThread) stun;
								stunThread.initThread(stunBean);//载入线程的基本信息stunid
								this.addThread(stunThread);
							}
						} catch (Exception e) {
							e.printStackTrace();
							logger.error("load class " + stunBean.getName() + " error " + e);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("StunMsgController is error " + e);
		}
	}

	/**
	 * @Desc 获取StunMsgController单例
	 * @return StunMsgController
	 */
	public static StunMsgController getInstance() {
		// The check and creation run under the class lock, so only one instance is built and the
		// file loads once.
		synchronized (StunMsgController.class) {
			if (instance == null) {
				instance = new StunMsgController();
			}
		}
		return instance;
	}

	/**
	 * @Desc 启动线程
	 * @return void
	 */
	public void initListener() {
		// Each call starts a fresh Thread for every entry, so a second call runs each one twice.
		for (IStunThread stunThread : threads) {
			Thread thread = new Thread(stunThread);
			thread.start();
		}
	}

	/**
	 * @Desc 增加thread
	 * @param thread
	 * @return void
	 */
	public void addThread(IStunThread thread) {
		synchronized (threads) {
			// Equality is by equals, so duplicate entries from the template are dropped.
			if (!threads.contains(thread)) {
				threads.add(thread);
			}
		}
	}

	public static void main(String[] args) {
		StunMsgController.getInstance();
	}
}
