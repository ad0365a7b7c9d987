/*
 * Checked exception that keeps its text in its own field. getMessage returns that field, because
 * the constructor passes nothing to Exception.
 */
package com.melmevex.acs.exception;

/**
 * <pre>
 * 消息解析错误
 * </pre>
 */
public class ParseMessageException extends Exception
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6187754727324440970L;
    
    private String message;
    
    public ParseMessageException(String message)
    {
        this.message = message;
    }
    
    @Override
    public String getMessage()
    {
        return message;
    }
}
