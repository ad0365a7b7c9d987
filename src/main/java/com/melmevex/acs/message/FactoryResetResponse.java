package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * CPE对FactoryReset的应答
 */
public class FactoryResetResponse extends Message {
}
