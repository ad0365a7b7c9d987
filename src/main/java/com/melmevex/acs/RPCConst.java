/*
 * String keys for RPC fields and replies: element names such as ObjectName, CommandKey, FileType
 * and StartTime, fault fields, and the lowercase keys names, values and type. Every member is a
 * public static final String, so callers refer to the keys by constant name rather than by
 * literal.
 */
package com.melmevex.acs;

/**
 * <pre>
 * RPC专用参数
 * </pre>
 */
public class RPCConst
{
    public static final String RESPONSE = "Response";

    public static final String OBJECTNAME = "ObjectName";

    public static final String COMMAND_KEY = "CommandKey";

    public static final String PARAMETER_KEY = "ParameterKey";

    public static final String INSTANCE_NUMBER = "InstanceNumber";

    public static final String STATUS = "Status";

    public static final String FILE_TYPE = "FileType";

    public static final String FILE_NAME = "FileName";

    public static final String URL = "URL";

    public static final String USERNAME = "Username";

    public static final String PASSWORD = "Password";

    public static final String FILE_SIZE = "FileSize";

    public static final String TARGET_FILE_NAME = "TargetFileName";

    public static final String DELAY_SECONDS = "DelaySeconds";

    public static final String SUCCESS_URL = "SuccessURL";

    public static final String FAULURE_URL = "FailureURL";

    public static final String START_TIME = "StartTime";

    public static final String COMPLETE_TIME = "CompleteTime";
    
    /**
     * The lowercase faultcode and faultstring and the capitalized FaultCode and FaultString below
     * are four different keys, because String comparison is case-sensitive.
     */
    public static final String faultcode = "faultcode";
    
    public static final String faultstring = "faultstring";
    
    public static final String DETAIL = "detail";
    
    public static final String FAULT = "Fault";
    
    public static final String FAULT_CODE = "FaultCode";
    
    public static final String FAULT_STRING = "FaultString";
    
    public static final String SET_PARAMETER_VALUES_FAULT = "SetParameterValuesFault";
    
    public static final String PARAMETER_NAME = "ParameterName";
    
    public static final String COMMAND = "Command";
    
    public static final String PARAMETER_NAMES = "ParameterNames";
    
    public static final String GET_PARAMETER_VALUES = "GetParameterValues";
    
    public static final String METHOD_LIST = "MethodList";
    
    /**
     * The lowercase names, values and type are distinct from ParameterNames and ParameterName
     * above; a lookup must use the exact case.
     */
    public static final String NAMES = "names";
    
    public static final String VALUES = "values";
    
    public static final String TYPE = "type";
    
    public static final String REBOOT = "Reboot";
}
