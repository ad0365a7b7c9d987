/*
 * Buffers incoming device messages in a lock-free queue and passes each one to the handler
 * registered for its message name. Producers add messages and consumers poll them.
 * processQueueMessage takes the next message, and processMessage looks up its handler in
 * MessageListenerMap and returns the handler's reply.
 */
package com.melmevex.acs.process;

import com.melmevex.acs.Message;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.message.handler.MessageListenerMap;

import java.util.concurrent.ConcurrentLinkedQueue;

public class InputMessageProcessor {

	/**
	 * These statics are assigned in the private constructor, which the eager singleton runs when
	 * the class loads.
	 */
	private static ConcurrentLinkedQueue<MessageStruct> messageQueue;
	private static InputMessageProcessor instance = new InputMessageProcessor();
	private static MessageListenerMap listenerMap;

	public static InputMessageProcessor getInstance() {
		return instance;
	}

	private InputMessageProcessor() {
		messageQueue = new ConcurrentLinkedQueue<MessageStruct>();
		listenerMap = MessageListenerMap.getInstance();
	}

	public void addMessage(MessageStruct message) {
		messageQueue.offer(message);
	}

	public MessageStruct getMessageNoWait() {

		if (messageQueue.peek() != null) {
			return messageQueue.poll();
		}
		return null;
	}

	public MessageStruct getMessageBlocked() {
		// poll does not wait; it returns null at once when the queue is empty.
		return messageQueue.poll();
	}

	public MessageStruct[] getAllMessage() {
		if (messageQueue.peek() != null) {
			// Returns a snapshot array, and the messages stay in the queue.
			return messageQueue.toArray(new MessageStruct[messageQueue.size()]);
		} else {
			return new MessageStruct[0];
		}
	}

	public Message processQueueMessage() throws ParseMessageException {

		return processMessage(this.getMessageBlocked());
	}

	public Message processMessage(MessageStruct requestMessage) throws ParseMessageException {
		// Null comes back for an empty poll, an unknown name or a name mapped to null. A handler
		// returning null looks the same to the caller.
		if (requestMessage == null) {
			return null;
		}
		String messageName = requestMessage.getMessage().getName();
		if (!listenerMap.containsKey(messageName)) {
			return null;
		}
		if (listenerMap.get(messageName) == null) {
			return null;
		}

		return listenerMap.get(messageName).handlerMessage(requestMessage);
	}

}
