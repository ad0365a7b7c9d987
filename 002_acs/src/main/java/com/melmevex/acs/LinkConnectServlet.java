package com.melmevex.acs;

import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.commu.CpeCollection;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class LinkConnectServlet
 */
public class LinkConnectServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doDelete(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		matainLink(req, resp);
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		matainLink(req, resp);
	}

	private void matainLink(HttpServletRequest request,
			HttpServletResponse response) {
		String mac = request.getParameter("MAC");
		CpeBean cpeBean = CpeCollection.getInstance().getCpe(mac);
		// 未知设备无需更新
		if (cpeBean == null) {
			return;
		}
		String address = request.getRemoteAddr();
		int port = request.getRemotePort();
		String newUrl = new StringBuilder("http://").append(address).append(
				":").append(port).toString();
		String oldUrl = cpeBean.getConnectRequestUrl();
		if (newUrl.equals(oldUrl)) {
			return;
		}
		cpeBean.setConnectRequestUrl(newUrl);
		CpeCollection.getInstance().fireConnect(cpeBean, false);
	}
}
