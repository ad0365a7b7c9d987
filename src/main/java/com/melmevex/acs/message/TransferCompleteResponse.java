package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * ACS对TransferComplete的应答
 */
public class TransferCompleteResponse extends Message {
}
