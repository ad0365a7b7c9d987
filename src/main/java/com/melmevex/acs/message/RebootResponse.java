package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * CPE对Reboot的应答
 */
public class RebootResponse extends Message {
}
