/*
 * A name-to-value bag backed by a HashMap: putValue on an existing name replaces the old value,
 * and getValue on an unknown name returns null.
 */
package com.melmevex.acs.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * RPC参数集合,键为RPCConst中的名称
 * </pre>
 */
public class Parameter
{
    private Map<String, Object> values = new HashMap<String, Object>();

    public void putValue(String name, Object value)
    {
        values.put(name, value);
    }

    public Object getValue(String name)
    {
        return values.get(name);
    }
}
