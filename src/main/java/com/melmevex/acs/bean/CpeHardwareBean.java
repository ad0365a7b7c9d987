/*
 * Holds the identity and version strings of one CPE through plain getters and setters with no
 * checks. Every field is null until it is set.
 */
package com.melmevex.acs.bean;

/**
 * <pre>
 * 终端硬件信息,来自Inform消息
 * </pre>
 */
public class CpeHardwareBean
{
    private String manufacturer;
    /**
     * The OUI is kept as the raw string it was given.
     */
    private String oui;
    private String productClass;
    private String serialNumber;
    /**
     * Both version strings are stored exactly as given, and no parsing or comparison happens here.
     */
    private String hardwareVersion;
    private String softwareVersion;

    public String getManufacturer()
    {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public String getOui()
    {
        return oui;
    }

    public void setOui(String oui)
    {
        this.oui = oui;
    }

    public String getProductClass()
    {
        return productClass;
    }

    public void setProductClass(String productClass)
    {
        this.productClass = productClass;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getHardwareVersion()
    {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion)
    {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion()
    {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion)
    {
        this.softwareVersion = softwareVersion;
    }
}
