package com.melmevex.acs.message;

/**
 * AddObject: ObjectName、ParameterKey
 */
public class AddObject extends DeleteObject {
}
