package com.melmevex.acs;

/**
 * <pre>
 * 内部消息类型
 * </pre>
 */
public class MessageConst
{
    /** Inform消息改变数据模型*/
    public static final int MESSAGE_TYPE_VALUECHANGE = 1;
    /** Inform消息:周期性上报*/
    public static final int MESSAGE_TYPE_PERIODIC = 2;
    /** 从文件批量导入节点数据*/
    public static final int MESSAGE_TYPE_IMPORT_CPE_DATA = 3;
    /** 检查节点是否已存在*/
    public static final int MESSAGE_TYPE_CHECK_CPE_EXIST = 4;
    /** 系统告警上报*/
    public static final int MESSAGE_TYPE_SYSTEM_ALARM_REPORT = 5;
    /** 系统告警清除*/
    public static final int MESSAGE_TYPE_SYSTEM_ALARM_CLEAR = 6;
    /** 告警上报*/
    public static final int MESSAGE_TYPE_NORMAL_ALARM_REPORT = 7;
    /** 性能数据文件上传*/
    public static final int MESSAGE_TYPE_PERF_DATA_FILE_UPLOAD = 8;
    /** 用户配置数据文件上传*/
    public static final int MESSAGE_TYPE_LM_DATA_FILE_UPLOAD = 11;

    /** CPE链接*/
    public static final int MESSAGE_TYPE_CPE_CONNECTION = 9;
    /** CPE信息变更*/
    public static final int MESSAGE_TYPE_CPE_UPDATE = 10;
}
