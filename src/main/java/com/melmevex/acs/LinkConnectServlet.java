/*
 * Handles GET and DELETE requests from a registered device and moves its connection request URL to
 * the address the request came from. The device is looked up by the MAC parameter. The HTTP
 * session must hold a last Inform whose serial number equals that MAC, or the caller gets 403.
 * When the rebuilt URL differs from the stored one, it is saved on the bean, and fireConnect marks
 * the device connected, resets its heartbeat and tells the listeners.
 */
package com.melmevex.acs;

import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.message.Inform;
import com.melmevex.acs.util.TR069Const;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet implementation class LinkConnectServlet
 */
public class LinkConnectServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doDelete(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		maintainLink(req, resp);
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		maintainLink(req, resp);
	}

	private void maintainLink(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String mac = request.getParameter("MAC");
		CpeBean cpeBean = CpeCollection.getInstance().getCpe(mac);
		// 未知设备无需更新
		if (cpeBean == null) {
			return;
		}
		// Only the device itself, from the session in which it informed, may move its URL.
		HttpSession session = request.getSession(false);
		Inform inform = session == null ? null : (Inform) session.getAttribute(TR069Const.ATTR_LASTINFORM);
		if (inform == null || !mac.equals(inform.getSerialNumber())) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		String address = request.getRemoteAddr();
		String oldUrl = cpeBean.getConnectRequestUrl();
		if (oldUrl == null) {
			return;
		}
		// The caller's address takes the old one's place; the device's port and path stay.
		String newUrl;
		try {
			URI old = new URI(oldUrl);
			newUrl = new URI(old.getScheme(), old.getUserInfo(), address, old.getPort(),
					old.getPath(), old.getQuery(), old.getFragment()).toString();
		} catch (URISyntaxException e) {
			throw new ServletException(e);
		}
		// An unchanged URL returns before fireConnect, so the heartbeat is not reset and the
		// listeners hear nothing.
		if (newUrl.equals(oldUrl)) {
			return;
		}
		cpeBean.setConnectRequestUrl(newUrl);
		CpeCollection.getInstance().fireConnect(cpeBean, false);
	}
}
