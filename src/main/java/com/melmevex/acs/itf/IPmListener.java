/*
 * Marker subtype of IMessageProcessListener that adds no methods of its own.
 */
package com.melmevex.acs.itf;

public interface IPmListener extends IMessageProcessListener{

}
