/*
 * Talks HTTP to a device. send posts a SOAP body and parses a 200 reply as a SOAP message.
 * askConnectRequest issues a GET to the connection-request URL, with credentials when a user name
 * is known. Both calls use one HttpClient, so credentials and the Digest-only preference set by
 * askConnectRequest stay on it for later calls. A 302 or 307 reply moves url to the NewURL header
 * value: the next call goes there, while the current one returns null. Network and parse failures
 * are logged or printed and end in a null return rather than an exception.
 */
package com.melmevex.acs.rpc;

import com.melmevex.acs.bean.CpeBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthPolicy;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;

public class AcsHttpClient {
	
	public static final Logger log = Logger.getLogger(AcsHttpClient.class);
	
	private HttpClient client;
	private String url;
	private String userName;
	private String password;
	
	/**
	 * No credentials are set here, so askConnectRequest asks without authentication.
	 */
	public AcsHttpClient(String url){
		this.client = new HttpClient();
		this.url = url;
	}
	
	/**
	 * Takes the URL and credentials from the CPE. A null user name leaves askConnectRequest
	 * without credentials.
	 */
	public AcsHttpClient(CpeBean cpe){
		this.client = new HttpClient();
		this.url = cpe.getConnectRequestUrl();
		this.userName=cpe.getConnectionRequestUserName();
		this.password=cpe.getConnectionRequestPassword();
	}
	
	public SOAPMessage send(byte[] msg) {

		// Prepare HTTP post
		PostMethod post = new PostMethod(url);

		// Request content will be retrieved directly
		// from the input stream
		
		InputStream messageStream = new ByteArrayInputStream(msg);
		SOAPMessage message;
		try {
			// The bytes are first parsed and echoed to standard output. A parse failure is only
			// printed, and the same raw bytes are still posted below.
			message = MessageFactory.newInstance().createMessage(null,
					messageStream);
			message.writeTo(System.out);
			messageStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (SOAPException e1) {
			e1.printStackTrace();
		}

		RequestEntity entity = new ByteArrayRequestEntity(msg, "text/xml");
		post.setRequestEntity(entity);
		post.setRequestHeader("SOAPAction", null);

		SOAPMessage reply = null;
		// execute method and handle any error responses.
		try {
			int status = client.executeMethod(post);
			// Runs before the status check. On a redirect the url changes and this call falls
			// through to the null return.
			redirect(status,post);
			if (status == HttpStatus.SC_OK) {
				InputStream in = post.getResponseBodyAsStream();
				post.getResponseHeaders();
				try {
					reply = MessageFactory.newInstance().createMessage(
							null, in);
					reply.writeTo(System.out);
				} catch (SOAPException e) {
					e.printStackTrace();
				}
				// reply is still null here when the body could not be parsed as SOAP.
				return reply;
			} else
				return null;
		} catch (HttpException e) {
			log.error("Fatal protocol violation: " + e);
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			log.error("Fatal protocol violation: " + e);
			e.printStackTrace();
			return null;
		} finally {
			// Release current connection to the connection pool once you are done
			post.releaseConnection();
		}
	}
	
	public SOAPMessage askConnectRequest() {
		
		// Credentials apply to any host, port and realm on this client's shared state. A client
		// made from a URL alone has none and asks without them.
		if (this.userName != null) {
			this.client.getState().setCredentials(
					new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM),
					new UsernamePasswordCredentials(
						this.userName, this.password));
		}
		
		GetMethod get = new GetMethod(this.url);
		get.setDoAuthentication(true);
		// Allows up to three retries of a failing request, but none once the request has been
		// fully sent.
		get.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
		// prefer only Digest auth.
		List<String> authPrefs = new ArrayList<String>(3);
	    authPrefs.add(AuthPolicy.DIGEST);
	    // Set on the client rather than the method, so every later request on this client also
	    // offers Digest only.
	    this.client.getParams().setParameter(AuthPolicy.AUTH_SCHEME_PRIORITY, authPrefs);
		

		SOAPMessage message = null;

		try {
			// execute the method
			int result = client.executeMethod(get);
			redirect(result,get);
			if (result == HttpStatus.SC_OK) {
				InputStream in = get.getResponseBodyAsStream();
				try {
					message = MessageFactory.newInstance().createMessage(null,
							in);
					message.writeTo(System.out);
				} catch (SOAPException e) {
					System.err.println("error in client!");
					e.printStackTrace();
				}
				return message;
			} else if (result == HttpStatus.SC_NO_CONTENT) {
				// An empty 204 answer yields null, the same as any other status that is not 200.
				get.getResponseHeaders();
				return null;
			} else {
				return null;
			}
		} catch (HttpException e) {
			log.error("Fatal protocol violation: " + e.getCause());
			log.error(this.url);
			return null;
		} catch (IOException e) {
			log.error("Fatal protocol violation: " + e.getCause());
			log.error(this.url);
			return null;
		} finally {
			// always release the connection after we're done
			get.releaseConnection();
		}
	}
	
	/**
	 * Only 307 and 302 change url; every other status leaves it as it was.
	 */
	private void redirect(int result,HttpMethod method){
		if(result==HttpStatus.SC_TEMPORARY_REDIRECT || result==HttpStatus.SC_MOVED_TEMPORARILY){
			this.url = method.getResponseHeader("NewURL").getValue();
		}
	}
	
	
}
