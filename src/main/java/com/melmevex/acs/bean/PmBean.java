/*
 * XStream-mapped record of performance counters. The class alias and each field alias give the XML
 * element names, so an instance reads or writes as
 * <performance><CpuRate>…</CpuRate>…</performance>. XStream applies these annotations only after
 * processAnnotations runs for this class or annotation autodetection is turned on. All eleven
 * counters are doubles with plain getters and setters. The fixed serialVersionUID keeps Java
 * serialization compatible while the field set stays the same.
 */
package com.melmevex.acs.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Gives the root element its name; without it XStream would write the fully qualified class name
 * as the element name.
 */
@XStreamAlias("performance")
public class PmBean implements Serializable
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -3791946039809508780L;
    
    /**
     * The aliases are capitalized, so an XML element must match "RtpRxPkts" exactly; a lowercase
     * "rtpRxPkts" element would not map to this field.
     */
    @XStreamAlias("RtpRxPkts")
    private double rtpRxPkts;
    @XStreamAlias("RtpTxPkts")
    private double rtpTxPkts;
    
    /**
     * The lost-packet counters are kept apart from the totals above; a loss rate would need both,
     * for example 5 lost of 1000 received gives 0.5%.
     */
    @XStreamAlias("RtpRxLostPkts")
    private double rtpRxLostPkts;
    @XStreamAlias("RtpTxLostPkts")
    private double rtpTxLostPkts;
    
    /**
     * The call counters come in success and failure pairs, one pair for outgoing calls and one for
     * incoming calls.
     */
    @XStreamAlias("CallOutSuccessTimes")
    private double callOutSuccessTimes;
    @XStreamAlias("CallOutFailedTimes")
    private double callOutFailedTimes;
    
    @XStreamAlias("CallInSuccessTimes")
    private double callInSuccessTimes;
    @XStreamAlias("CallInFailedTimes")
    private double callInFailedTimes;
    
    @XStreamAlias("CallTime")
    private double callTime;
    
    /**
     * CpuRate and MemRate are stored as plain doubles; nothing here fixes their range or their
     * unit.
     */
    @XStreamAlias("CpuRate")
    private double cpuRate;
    @XStreamAlias("MemRate")
    private double memRate;

    public double getRtpRxPkts()
    {
        return rtpRxPkts;
    }

    public void setRtpRxPkts(double rtpRxPkts)
    {
        this.rtpRxPkts = rtpRxPkts;
    }

    public double getRtpTxPkts()
    {
        return rtpTxPkts;
    }

    public void setRtpTxPkts(double rtpTxPkts)
    {
        this.rtpTxPkts = rtpTxPkts;
    }

    public double getRtpRxLostPkts()
    {
        return rtpRxLostPkts;
    }

    public void setRtpRxLostPkts(double rtpRxLostPkts)
    {
        this.rtpRxLostPkts = rtpRxLostPkts;
    }

    public double getRtpTxLostPkts()
    {
        return rtpTxLostPkts;
    }

    public void setRtpTxLostPkts(double rtpTxLostPkts)
    {
        this.rtpTxLostPkts = rtpTxLostPkts;
    }

    public double getCallOutSuccessTimes()
    {
        return callOutSuccessTimes;
    }

    public void setCallOutSuccessTimes(double callOutSuccessTimes)
    {
        this.callOutSuccessTimes = callOutSuccessTimes;
    }

    public double getCallOutFailedTimes()
    {
        return callOutFailedTimes;
    }

    public void setCallOutFailedTimes(double callOutFailedTimes)
    {
        this.callOutFailedTimes = callOutFailedTimes;
    }

    public double getCallInSuccessTimes()
    {
        return callInSuccessTimes;
    }

    public void setCallInSuccessTimes(double callInSuccessTimes)
    {
        this.callInSuccessTimes = callInSuccessTimes;
    }

    public double getCallInFailedTimes()
    {
        return callInFailedTimes;
    }

    public void setCallInFailedTimes(double callInFailedTimes)
    {
        this.callInFailedTimes = callInFailedTimes;
    }

    public double getCallTime()
    {
        return callTime;
    }

    public void setCallTime(double callTime)
    {
        this.callTime = callTime;
    }

    public double getCpuRate()
    {
        return cpuRate;
    }

    public void setCpuRate(double cpuRate)
    {
        this.cpuRate = cpuRate;
    }

    public double getMemRate()
    {
        return memRate;
    }

    public void setMemRate(double memRate)
    {
        this.memRate = memRate;
    }
    
}
