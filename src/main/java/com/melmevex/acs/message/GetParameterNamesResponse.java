package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * CPE对GetParameterNames的应答,ParameterInfoStruct列表见toString
 */
public class GetParameterNamesResponse extends Message {
}
