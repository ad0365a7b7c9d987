package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * CPE对SetParameterAttributes的应答
 */
public class SetParameterAttributesResponse extends Message {
}
