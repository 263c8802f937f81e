/*
 * Server location returned by an address query: the host url, port, SSL flag and an h5addr value.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 查询服务器地址bean
 *
 */
public class QueryServerAddr extends BaseVO {
	
	private static final long serialVersionUID = 1L;

	public String url;
	/**
	 * Stays 0 if the field is never set, since int fields default to zero.
	 */
	public int port;
	public boolean ssl;
	public String h5addr;
	
	@Override
	public String toString() {
		return "QueryServerAddr [url=" + url + ", port=" + port + ", ssl=" + ssl + ", h5addr=" + h5addr + "]";
	}
}
