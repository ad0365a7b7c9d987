/*
 * Control operations on a CPE selected by sn. Nine of these methods take a Parameter and declare
 * TR069Exception, ParseMessageException and TimeoutException. Callers must therefore handle a CPE
 * error, a reply that fails to parse and a timeout separately. The three lookup methods at the end
 * declare no checked exceptions.
 */
package com.melmevex.acs.itf;

import com.melmevex.acs.Message;
import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.CpeHardwareBean;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.exception.TR069Exception;
import com.melmevex.acs.exception.TimeoutException;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 终端控制操作接口
 * </pre>
 * 
 */
public interface ITR069Config {
	/**
	 * Returns the reply as a String-to-String map; the interface does not fix which keys the map
	 * holds.
	 */
	public Map<String, String> getValue(Parameter parameter, String sn) 
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	/**
	 * Each reply goes to the listener registered under listenerType, and the method returns
	 * nothing.
	 */
	public void getValuePassivity(List<Parameter> parameterList, long interval, int listenerType, String sn) 
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	/**
	 * setValue, addObject and deleteObject each return an int result, while reboot and downLoad
	 * return nothing.
	 */
	public int setValue(Parameter parameter, String sn) 
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	public int addObject(Parameter parameter, String sn) 
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	public int deleteObject(Parameter parameter, String sn)
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	public void reboot(Parameter parameter, String sn) 
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	public void downLoad(Parameter parameter, String sn)
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	/**
	 * Unlike downLoad, upLoad hands back a Message, so the caller receives the reply object
	 * itself.
	 */
	public Message upLoad(Parameter parameter, String sn)
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	public void getRPCMethod(Parameter parameter, String sn) 
	        throws TR069Exception, ParseMessageException, TimeoutException;
	
	/**
	 * Like getCpe, this lookup is keyed by sn, and it declares no checked exceptions.
	 */
	public CpeHardwareBean getCpeHardware(String sn);
	
	public CpeBean getCpe(String sn);
	
	/**
	 * Returns a list of CpeBean with no filter argument; the interface does not say whether the
	 * list is a copy.
	 */
	public List<CpeBean> getCpeBeanList();
}
