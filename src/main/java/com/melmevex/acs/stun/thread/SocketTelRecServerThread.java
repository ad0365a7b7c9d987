/*
 * Receives telephone signalling datagrams on one UDP port and queues each for dispatch. initThread
 * must run first: it binds a StunDatagramSocket to the bean's port and registers it in
 * MessageUdpServer under the bean id. run then fetches that socket by the same id and loops,
 * wrapping every received packet in a StunUdpMsg tagged with the bean's listener id before handing
 * it to the UdpMessageDispatcher queue.
 */
package com.melmevex.acs.stun.thread;

import com.melmevex.acs.bean.StunBean;
import com.melmevex.acs.bean.StunUdpMsg;
import com.melmevex.acs.itf.IStunThread;
import com.melmevex.acs.process.UdpMessageController;
import com.melmevex.acs.stun.udp.MessageUdpServer;
import com.melmevex.acs.stun.udp.StunDatagramSocket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * 电话信令消息的接收处理线程
 * 
 */
public class SocketTelRecServerThread implements IStunThread {

	public static Logger logger = Logger.getLogger(SocketTelRecServerThread.class);

	private StunDatagramSocket serverSocket;

	private StunBean stunBean;

	@Override
	public void run() {
		this.serverSocket = MessageUdpServer.getInstance().getDatagramSocket(
				this.stunBean.getId());
		// The socket is null when initThread was not called for this id, or its bind failed, so
		// the thread ends without receiving anything.
		if (serverSocket == null) {
			return;
		}
		try {
			while (true) {

				// A datagram longer than the bean's length is cut to that many bytes by receive.
				byte[] receiveData = new byte[this.stunBean.getLength()];
				DatagramPacket receivePacket = new DatagramPacket(receiveData,
						this.stunBean.getLength());
				// This call blocks until a packet arrives, and an IOException here ends the loop
				// and the thread.
				serverSocket.receive(receivePacket);

				StunUdpMsg stunUdpMsg = new StunUdpMsg();
				stunUdpMsg.setPacket(receivePacket);
				stunUdpMsg.setType(this.stunBean.getListenerId());
				// 信息放入队列等待处理
				UdpMessageController.getInstance().getUdpMessageDispatcher().addMessage(
						stunUdpMsg);

			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			logger.error(e);
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e);
		}
	}

	@Override
	public void initThread(StunBean bean) {
		this.stunBean = bean;
		try {
			// If the bind fails, for example because the port is in use, the catch below logs it
			// and registers nothing, so run later returns at once.
			serverSocket = new StunDatagramSocket(bean.getPort(), bean);
			MessageUdpServer.getInstance().addServerSocket(bean.getId(),
					serverSocket);
			logger.info("FortuneServer up and running...");

		} catch (Exception e) {
			logger.error("Exception: couldn't create datagram socket");
			e.printStackTrace();
		}
	}

}
