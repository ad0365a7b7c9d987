/*
 * Holds shared string keys, default values and integer codes; it has no behaviour. Integer codes
 * are unique only within their own group: 1 is at once MSG_HANDLE_UDP_ASK,
 * MSG_HANDLE_TYPE_FILL_CPE, UDP_SOKECT_HEARTBEAT and AM_ALARM_RAISE, so a value must be read
 * together with the group it came from.
 */
package com.melmevex.acs.util;

/**
 * acs contant
 * 
 */
public class TR069Const {
	public static final String ATTR_LASTINFORM = "lastInform";
	public static final String ATTR_CONFIGURATOR = "cfgrun";
	
	
	public static final int MY_MAX_ENVELOPES =1;
	public static final int MIN_MAX_ENVELOPES =1;
	
	public static final String DEFAULT_USERNAME = "username";
	public static final String DEFAULT_PASSWORD = "password";
	public static final int HEART_BEAT_INTERVAL = 5;
	public static final long HEART_BEAT_TIME_OUT = 2000;
	
	/**
	 * Key names, not values: UrlUtil looks these up in UrlPool to find a configured base URL or
	 * host address.
	 */
	public static final String URL= "URL";
	public static final String IPADDRESS= "IPADDRESS";
	
	public static final int STUN_KEEP_LIVE_DATA_LENGTH= 33;
	
	public static final String TRANSFER_FILE_TYPE_PM_DATA="TRANSFER_FILE_TYPE_PM_DATA";
	public static final String TRANSFER_FILE_TYPE_LM_LOGFILE="TRANSFER_FILE_TYPE_LM_LOGFILE";
	
	public static final String AM_ALARM_CODE = "AlarmCode";
	public static final String AM_ALARM_INFO = "AlarmInfo";
	public static final String AM_ALARM_REASON_CODE = "AlarmReasonCode";
	public static final String AM_ALARM_OBJECT = "AlarmObject";
	public static final String AM_ALARM_STATE = "AlarmState";
	
	public static final int AM_ALARM_CLEAR = 0;
	public static final int AM_ALARM_RAISE = 1;
	
	/**
	 * Dotted property names rather than values; the thread settings come as two parallel sets of
	 * size, pool maximum and threshold, the second with tel in its name.
	 */
	public static final String TR069_USERNAME = "tr069.username";
	public static final String TR069_PASSWORD = "tr069.password";
	public static final String TR069_THREAD_SIZE = "tr069.thread.size";
	public static final String TR069_THREAD_POOL_MAX = "tr069.thread.pool.max";
	public static final  String TR069_THREAD_POOL_THRESHOLD = "tr069.thread.pool.threshold";
	public static final String TR069_TEL_THREAD_SIZE = "tr069.tel.thread.size";
	public static final String TR069_TEL_THREAD_POOL_MAX = "tr069.tel.thread.pool.max";
	public static final  String TR069_TEL_THREAD_POOL_THRESHOLD = "tr069.tel.thread.pool.threshold";
	
	public static final String TR069_TEMPLET_CONNECT_REQUEST_MESSAGE = "TR069_TEMPLET_CONNECT_REQUEST_MESSAGE";
    public static final String TR069_TEMPLET_NOTIFY_PARA_MESSAGE = "TR069_TEMPLET_NOTIFY_PARA_MESSAGE";
	
	
	/**
	 * Handler ids run 1 to 7 with no repeats within this group.
	 */
	public final static int MSG_HANDLE_UDP_ASK = 1;
	public final static int MSG_HANDLE_UDP_LISTENER =2;
	public final static int MSG_HANDLE_DB =3;
	
	public final static int MSG_HANDLE_NEW_CPE =4;
	public final static int MSG_HANDLE_FILL_CPE =5;
	
	public final static int MSG_HANDLE_TEL_UDP_LISTENER = 6;
	public final static int MSG_HANDLE_TEL_UDP_ASK = 7;
	
	public final static int MSG_HANDLE_TYPE_FILL_CPE = 1;
	public final static int MSG_HANDLE_TYPE_FILL_CPE_DATA = 2;
	
	
	public final static int UDP_SOKECT_HEARTBEAT = 1;
	public final static int UDP_SOKECT_TELNET = 2;
	
	/**
	 * UDP message ids start at 1000, so they do not collide with the smaller codes above.
	 */
	public final static int UDP_HEART_BEAT =1000;
	public final static int UDP_CONNECT_RQST_MSGID =1001;
	public final static int UDP_DISCONNECT_RQST_MSGID =1002;
}
