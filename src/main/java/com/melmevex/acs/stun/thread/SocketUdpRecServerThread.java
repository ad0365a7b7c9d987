/*
 * Receives ordinary UDP messages on a listener's port and leaves their processing to the
 * UdpMessageDispatcher. Call initThread before run: it binds a socket to the bean's port and
 * registers it under the bean id in MessageUdpServer, and run fetches it back by that id. Each
 * datagram becomes a StunUdpMsg typed with the listener id and goes into the dispatcher's queue,
 * so this thread only receives.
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
 * <p>
 * Description: SocketUdpRecServerThread.java 负责普通信息接收的线程 
 * 			在initThread中按listener的端口号创建socket，并以bdId登记该socket。
 *            socket.recive监听相关端口，一旦收到信息，创建一个StunUdpMsg对象放到队列中，
 *            由UdpMessageDispatcher处理队列中的信息
 */

public class SocketUdpRecServerThread implements IStunThread{

	public static Logger logger = Logger.getLogger(SocketUdpRecServerThread.class);

	private StunDatagramSocket serverSocket;

	private StunBean stunBean;

	@Override
	public void run() {
		this.serverSocket = MessageUdpServer.getInstance().getDatagramSocket(
				this.stunBean.getId());
		// The socket is null if initThread never registered one for this id, and then no receiving
		// happens.
		if(serverSocket == null){
			return;
		}
		try {
			while (true) {

				// A new buffer is made for each packet, sized by the bean's length; bytes past
				// that length are dropped by receive.
				byte[] receiveData = new byte[this.stunBean.getLength()];
				DatagramPacket receivePacket = new DatagramPacket(receiveData,
						this.stunBean.getLength());
				
				// This blocks until a datagram arrives, and any IOException leaves the endless
				// loop and ends the thread.
				serverSocket.receive(receivePacket);

				StunUdpMsg stunUdpMsg = new StunUdpMsg();
				stunUdpMsg.setPacket(receivePacket);
				stunUdpMsg.setType(this.stunBean.getListenerId());
				// 信息放入队列等待处理
				UdpMessageController.getInstance().getUdpMessageDispatcher()
						.addMessage(stunUdpMsg);

			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			logger.error(e + "");
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e + "");
		}

	}

	@Override
	public void initThread(StunBean bean) {
		this.stunBean = bean;
		try {
			// A failed bind is caught below, so nothing is registered and run returns immediately.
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
