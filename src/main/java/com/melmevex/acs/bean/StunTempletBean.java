/*
 * JAXB root element "templet" that wraps a list of StunBean. Each entry is marshalled as a
 * "thread" element, because the @XmlElement sits on the getter.
 */
package com.melmevex.acs.bean;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *<pre>
 *Stun模板
 *</pre>
 * 
 */
@XmlRootElement(name = "templet" )
public class StunTempletBean
{
    private List<StunBean> stunBeans;

    @XmlElement(name = "thread" )
	public List<StunBean> getStunBeans()
    {
        return stunBeans;
    }

    public void setStunBeans(List<StunBean> stunBeans)
    {
        this.stunBeans = stunBeans;
    }

    
    
}
