package com.melmevex.acs.bean;

import java.sql.Timestamp;

/**
 * <pre>
 * 终端节点Bean
 * </pre>
 */
public class CpeBean
{
    /**
     * State takes only CONNECTION or DISCONNECTION, and a new bean starts as DISCONNECTION.
     */
    public static final int CONNECTION = 1;
    public static final int DISCONNECTION = 0;
    private String sn;                          //节点唯一标识
    private String connectRequestUrl;
    private String name;                        //节点名称
    private String sipimpu;                     //当前SIPIMPU
    private String mac;                         //当前MAC地址
    private String softwareVersion;             //软件版本号
    private String privateVersion;              //private版本号
    private String productClass;                //产品类型
    /**
     * This is a boxed Integer, so it may be null when neither constructor argument nor setter
     * supplied it; unboxing it then throws.
     */
    private Integer authType;                   //认证类型
    private String connectionRequestUserName;   //链接请求用户名
    private String connectionRequestPassword;   //链接请求密码
    private String oui;                         //OUI
    /**
     * Starts as DISCONNECTION, so a bean that was never updated reads as not connected.
     */
    private int state = DISCONNECTION;			//链接状态
    /**
     * Starts as an empty string rather than null, so callers can compare it without a null check.
     */
    private String area = "";					//节点所属区域
    private int simCardStatus;                  //sim卡状态
    private int sipRegstatus;                   //sip注册状态
    /**
     * Defaults to false, and only setInit changes it.
     */
    private boolean isInit;
    
    private String cfgVersion;
    private String hardware;
    private String currentSoftware;
    /**
     * This may be null until set, because neither constructor fills it.
     */
    private Timestamp lastcontact;
    
    public CpeBean()
    {
        
    }
    
    /**
     * The last argument is stored as the MAC address. Name, area, state and the connection-request
     * credentials keep their defaults and must be set separately.
     */
    public CpeBean(String sn,String url,String sv,String productClass,Integer authType,String oui,String cui)
    {
        this.sn = sn;
        this.connectRequestUrl = url;
        this.softwareVersion = sv;
        this.productClass = productClass;
        this.authType = authType;
        this.oui = oui;
        // The value passed as cui ends up in mac, so the getMac getter returns it.
        this.mac = cui;
    }

    /**
     * @return 返回 lastcontact。
     */
    public Timestamp getLastcontact()
    {
        return lastcontact;
    }

    /**
     * @param lastcontact lastcontact。
     */
    public void setLastcontact(Timestamp lastcontact)
    {
        this.lastcontact = lastcontact;
    }

    /**
     * @return 返回 currentSoftware。
     */
    public String getCurrentSoftware()
    {
        return currentSoftware;
    }

    /**
     * @param currentSoftware currentSoftware。
     */
    public void setCurrentSoftware(String currentSoftware)
    {
        this.currentSoftware = currentSoftware;
    }

    /**
     * @return 返回 hardware。
     */
    public String getHardware()
    {
        return hardware;
    }

    /**
     * @param hardware hardware。
     */
    public void setHardware(String hardware)
    {
        this.hardware = hardware;
    }

    /**
     * @return 返回 cfgVersion。
     */
    public String getCfgVersion()
    {
        return cfgVersion;
    }

    /**
     * @param cfgVersion cfgVersion。
     */
    public void setCfgVersion(String cfgVersion)
    {
        this.cfgVersion = cfgVersion;
    }

    /**
     * @return 返回 sn。
     */
    public String getSn()
    {
        return sn;
    }
    /**
     * @param sn sn。
     */
    public void setSn(String sn)
    {
        this.sn = sn;
    }
    /**
     * @return 返回 connectRequestUrl。
     */
    public String getConnectRequestUrl()
    {
        return connectRequestUrl;
    }
    /**
     * @param connectRequestUrl connectRequestUrl。
     */
    public void setConnectRequestUrl(String connectRequestUrl)
    {
        this.connectRequestUrl = connectRequestUrl;
    }
    /**
     * @return 返回 name。
     */
    public String getName()
    {
        return name;
    }
    /**
     * @param name name。
     */
    public void setName(String name)
    {
        this.name = name;
    }
    /**
     * @return 返回 sipimpu。
     */
    public String getSipimpu()
    {
        return sipimpu;
    }
    /**
     * @param sipimpu sipimpu。
     */
    public void setSipimpu(String sipimpu)
    {
        this.sipimpu = sipimpu;
    }
    /**
     * @return 返回 mac。
     */
    public String getMac()
    {
        return mac;
    }
    /**
     * @param mac mac。
     */
    public void setMac(String mac)
    {
        this.mac = mac;
    }
    /**
     * @return 返回 softwareVersion。
     */
    public String getSoftwareVersion()
    {
        return softwareVersion;
    }
    /**
     * @param softwareVersion softwareVersion。
     */
    public void setSoftwareVersion(String softwareVersion)
    {
        this.softwareVersion = softwareVersion;
    }
    /**
     * @return 返回 productClass。
     */
    public String getProductClass()
    {
        return productClass;
    }
    /**
     * @param productClass productClass。
     */
    public void setProductClass(String productClass)
    {
        this.productClass = productClass;
    }
    /**
     * @return 返回 AuthType。
     */
    public Integer getAuthType()
    {
        return authType;
    }
    /**
     * @param AuthType AuthType。
     */
    public void setAuthType(Integer AuthType)
    {
        this.authType = AuthType;
    }
    /**
     * @return 返回 connectionRequestUserName。
     */
    public String getConnectionRequestUserName()
    {
        return connectionRequestUserName;
    }
    /**
     * @param connectionRequestUserName connectionRequestUserName。
     */
    public void setConnectionRequestUserName(String connectionRequestUserName)
    {
        this.connectionRequestUserName = connectionRequestUserName;
    }
    /**
     * @return 返回 connectionRequestPassword。
     */
    public String getConnectionRequestPassword()
    {
        return connectionRequestPassword;
    }
    /**
     * @param connectionRequestPassword connectionRequestPassword。
     */
    public void setConnectionRequestPassword(String connectionRequestPassword)
    {
        this.connectionRequestPassword = connectionRequestPassword;
    }

    /**
     * @return 返回 oui。
     */
    public String getOui()
    {
        return oui;
    }

    /**
     * @param oui oui。
     */
    public void setOui(String oui)
    {
        this.oui = oui;
    }

    /**
     * @return 返回 state。
     */
    public int getState()
    {
        return state;
    }

    /**
     * @param state state。
     */
    public void setState(int state)
    {
        // No range check is made here, so any int is stored, not only CONNECTION or DISCONNECTION.
        this.state = state;
    }

    /**
     * @return 返回 area。
     */
    public String getArea()
    {
        return area;
    }

    /**
     * @param area area。
     */
    public void setArea(String area)
    {
        // Null is accepted here and replaces the empty-string default.
        this.area = area;
    }

    /**
     * @return 返回 simCardStatus。
     */
    public int getSimCardStatus()
    {
        return simCardStatus;
    }

    /**
     * @param simCardStatus simCardStatus。
     */
    public void setSimCardStatus(int simCardStatus)
    {
        this.simCardStatus = simCardStatus;
    }

    /**
     * @return 返回 sipRegstatus。
     */
    public int getSipRegstatus()
    {
        return sipRegstatus;
    }

    /**
     * @param sipRegstatus sipRegstatus。
     */
    public void setSipRegstatus(int sipRegstatus)
    {
        this.sipRegstatus = sipRegstatus;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    public String getPrivateVersion() {
        return privateVersion;
    }

    public void setPrivateVersion(String privateVersion) {
        this.privateVersion = privateVersion;
    }
    
}
