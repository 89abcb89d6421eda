/*
 * Swaps a response's entity for a GzipDecompressingEntity when its Content-Encoding lists gzip, so
 * callers read the plain body; a response with no entity or no encoding header passes through
 * unchanged.
 */
package cn.ralvotor.ad.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * 解压gzip压缩的响应内容
 *
 */
final class ResponseInterceptor implements HttpResponseInterceptor {

	final HttpHelper helper;

	ResponseInterceptor(HttpHelper helper) {
		this.helper = helper;
	}

	@Override
	public void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding == null) {
			return;
		}
		// The first gzip element wins; any other encoding is left as received.
		for (HeaderElement element : encoding.getElements()) {
			if (element.getName().equalsIgnoreCase("gzip")) {
				response.setEntity(new GzipDecompressingEntity(entity));
				return;
			}
		}
	}
}
