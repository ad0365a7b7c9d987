/*
 * The kinds of message RPCMessageFactory builds. INFORM, TRANSFER_COMPLETE and GET_RPC_METHODS
 * also select answers in buildMessageResponse.
 */
package com.melmevex.acs.message.handler;

/**
 * <pre>
 * RPCMessageFactory构造的消息类型
 * </pre>
 */
public enum MessageType
{
    INFORM, TRANSFER_COMPLETE, GET_RPC_METHODS, GET_PARAMETER_VALUES, SET_PARAMETER_VALUES,
    ADD_OBJECT, DELETE_OBJECT, REBOOT, DOWNLOAD, UPLOAD
}
