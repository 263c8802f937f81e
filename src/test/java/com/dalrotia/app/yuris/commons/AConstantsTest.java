/*
 * Checks that AConstants builds API and page addresses from its public static server fields, which
 * the tests overwrite. save and restore copy the four fields around each test, so a changed server
 * does not carry into later tests in the same JVM.
 */
package com.dalrotia.app.yuris.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Request URLs follow the server addresses set at run time.
 */
public class AConstantsTest {

	private String host, port, addrHost, htmlHost;

	@Before
	public void save() {
		host = AConstants.HOST;
		port = AConstants.API_PORT;
		addrHost = AConstants.ADDR_HOST;
		htmlHost = AConstants.HTML_HOST;
	}

	@After
	public void restore() {
		AConstants.HOST = host;
		AConstants.API_PORT = port;
		AConstants.ADDR_HOST = addrHost;
		AConstants.HTML_HOST = htmlHost;
	}

	@Test
	public void defaultApiAddressIsHostPortSlash() {
		// WebActivity.checkUrl trusts URLs starting with HOST, so the app's own URLs must.
		assertEquals(AConstants.HOST + ":" + AConstants.API_PORT + "/signin_check",
				AConstants.getIpAddr("signin_check"));
	}

	@Test
	public void urlsFollowTheChangedServer() {
		AConstants.HOST = "http://127.0.0.1";
		AConstants.API_PORT = "18080";
		AConstants.ADDR_HOST = AConstants.HOST + ":" + AConstants.API_PORT + "/";
		assertEquals("http://127.0.0.1:18080/activity/pastActivityList",
				AConstants.getIpAddr("activity/pastActivityList"));

		// The H5 host may be given with or without the closing "/".
		AConstants.HTML_HOST = "http://127.0.0.1:18081";
		assertEquals("http://127.0.0.1:18081/user/eula", AConstants.getHtmlIpAddr("user/eula"));
		AConstants.HTML_HOST = "http://127.0.0.1:18081/";
		assertEquals("http://127.0.0.1:18081/user/eula", AConstants.getHtmlIpAddr("user/eula"));
		assertTrue(AConstants.getHtmlIpAddr("findUserScore").startsWith(AConstants.HOST));
	}

}
