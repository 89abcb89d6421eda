/*
 * Adds an Accept-Encoding: gzip header to each outgoing request that sets none, so servers may
 * compress bodies; a value the caller already set is left untouched.
 */
package cn.ralvotor.ad.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 请求gzip压缩的内容
 *
 */
final class RequestInterceptor implements HttpRequestInterceptor {

	final HttpHelper helper;

	RequestInterceptor(HttpHelper helper) {
		this.helper = helper;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}
}
