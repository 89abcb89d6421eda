/*
 * Wraps one shared Apache HttpClient for the SDK: getInstance builds it once, and httpGet and
 * httpPost send every request through it. The client uses HTTP/1.1, a UTF-8 content charset and a
 * 30-second connect timeout, over a thread-safe connection manager, so callers on different
 * background threads can share it. httpGet hands back the raw body stream only for status 200,
 * while httpPost reads the body into a string using the charset that getCharset finds. Both
 * methods log connection and I/O errors and then rethrow them, so callers decide how to recover.
 */
package cn.ralvotor.ad.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP连接获取相应的内容
 *
 */
public final class HttpHelper {

	/**
	 * 实例化对象
	 */
	private static HttpHelper instance;

	/**
	 * HttpClient
	 */
	private HttpClient client;

	/**
	 * 私有构造函数，初始化HttpClient
	 */
	private HttpHelper() {
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// With expect-continue, a POST sends its headers first and waits for the server's go-ahead
		// before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 30000);

		// Only http on port 80 and https on port 443 are registered, so a URL with any other
		// scheme has no socket factory here.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// The thread-safe manager pools connections, which lets concurrent execute calls from
		// several threads share this single client.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, registry);

		DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
		// Both interceptors receive this helper; what they do is defined in their own classes.
		httpClient.addRequestInterceptor(new RequestInterceptor(this));
		httpClient.addResponseInterceptor(new ResponseInterceptor(this));
		this.client = httpClient;
	}

	/**
	 * 获取HttpHelper实例化对象
	 *
	 * @return HttpHelper
	 */
	public static synchronized HttpHelper getInstance() {
		// The method is synchronized, so two threads calling at once still create only one
		// instance and one connection pool.
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	/**
	 * 获取HTTP返回内容的字符集
	 *
	 * @param entity
	 * @return String
	 */
	static String getCharset(final HttpEntity entity) {
		// A response with no Content-Type header returns null here, not the UTF-8 fallback used
		// below.
		final Header contentType = entity.getContentType();
		if (contentType == null) {
			return null;
		}
		String charset = null;
		// Reads the charset parameter of the first header element: "text/html; charset=GBK" gives
		// "GBK", and plain "text/html" falls back to "UTF-8".
		final HeaderElement values[] = contentType.getElements();
		if (values.length > 0) {
			final NameValuePair param = values[0]
					.getParameterByName("charset");
			if (param != null) {
				charset = param.getValue();
			}
		}
		return charset == null ? "UTF-8" : charset;
	}

	/**
	 * 获取HTTP GET响应的内容
	 *
	 * @param url
	 * @return InputStream
	 * @throws ConnectTimeoutException
	 * @throws IOException
	 */
	public final InputStream httpGet(String url) throws ConnectTimeoutException, IOException {
		InputStream inputStream = null;
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// Only 200 counts as success; any other status, including other 2xx codes, leaves the
			// result null.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The caller owns this stream and must close it so the pooled connection is
				// released.
				inputStream = response.getEntity().getContent();
			} else {
				// Draining the body of a non-200 response returns its connection to the pool.
				EntityUtils.consume(response.getEntity());
			}
		}catch(ConnectTimeoutException timeout) {
			Log.e("AdAndroidSdk", timeout.toString());
			throw timeout;
		}catch(IOException e) {
			Log.e("AdAndroidSdk", e.toString());
			throw e;
		}
		return inputStream;
	}

	/**
	 * 获取HTTP POST响应的内容
	 *
	 * @param url
	 * @param request
	 * @return String
	 * @throws ConnectTimeoutException
	 * @throws IOException
	 */
	public final String httpPost(String url, String request) throws ConnectTimeoutException, IOException {
		String result = null;

		try {
			HttpPost post = new HttpPost(url);
			// A null or empty request sends the POST with no body at all.
			if (request != null && !request.equalsIgnoreCase("")) {
				post.setEntity(new StringEntity(request, "UTF-8"));
			}

			HttpResponse response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// A 200 response with no entity leaves result null, which is different from
					// the "fail" string returned for non-200 statuses.
					result = EntityUtils.toString(entity, getCharset(entity));
				}
			}else {
				EntityUtils.consume(response.getEntity());
				// "fail" is the marker callers compare against to detect a non-200 reply.
				result = "fail";
			}
		}catch (ConnectTimeoutException timeout) {
			Log.e("AdAndroidSdk", timeout.toString());
			throw timeout;
		}catch(IOException io) {
			Log.e("AdAndroidSdk", io.toString());
			throw io;
		}
		return result;
	}
}
