package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * GetRPCMethods: 无参数,ACS与CPE均可发起
 */
public class GetRPCMethods extends Message {
}
