/*
 * Checked exception holding a fault code and a fault string. getMessage builds its text on each
 * call, so code "42" with string "bad" gives "CPE error, code: 42. bad".
 */
package com.melmevex.acs.exception;

/**
 * <pre>
 * CPE报错
 * </pre>
 */
public class TR069Exception extends Exception{
	/**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2591145970651801359L;
    
    private String faultCode;
	
	private String faultString;
	
	public TR069Exception(String faultCode,String faultString)
	{
		this.faultCode = faultCode;
		this.faultString = faultString;
	}
	
	@Override
    public String getMessage()
    {
        return new StringBuilder("CPE error, code: ").append(faultCode).append(". ").append(faultString).toString();
    }
}
