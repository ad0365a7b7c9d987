package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * CPE对GetParameterAttributes的应答,ParameterAttributeStruct列表见toString
 */
public class GetParameterAttributesResponse extends Message {
}
