/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.melmevex.acs;

public interface ICpe {

}
