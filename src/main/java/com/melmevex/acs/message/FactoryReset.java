package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * FactoryReset: 无参数
 */
public class FactoryReset extends Message {
}
