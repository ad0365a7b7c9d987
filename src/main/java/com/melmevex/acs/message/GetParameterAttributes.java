package com.melmevex.acs.message;

/**
 * GetParameterAttributes: ParameterNames
 */
public class GetParameterAttributes extends GetParameterValues {
}
