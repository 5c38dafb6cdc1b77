/*
 * Minimal HTTP client used for the activation call. get turns a parameter map into a query string
 * and passes the URL to send. send opens an HttpURLConnection, writes an optional body and reads
 * the response as text. A failed attempt is retried after a one-second pause, and the third
 * failure is rethrown. setEncoding must be called before get for query values to be URL-encoded.
 */
package app.license;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpClient {
	
	/**
	 * Used only as the log tag.
	 */
	private final String scheme = "Http";
	public final int timeoutMs = 15000;
	private String contentType;
	/**
	 * Charset used to URL-encode query values; while it is null, values are appended raw.
	 */
	private String encoding;

	/**
	 * Every attempt is a POST with custom os and version headers and 15-second connect and read
	 * timeouts. A status of 400 or above reads the error stream instead, so an error body comes
	 * back as an ordinary result. Each exception raises the counter f and the loop tries again
	 * after one second, until the third failure is rethrown. The finally block disconnects after
	 * every attempt, whether it succeeded or failed.
	 */
	private String send(String urlPath, final byte[] data, final String responseEncoding) throws IOException {
		URL url = new URL(urlPath);
		HttpURLConnection connection = null;
		String result = null;
		int f = 0;
		while (true) {
			try {
				connection = (HttpURLConnection) url.openConnection();

				if (this.contentType != null) {
					connection.setRequestProperty("Content-Type", this.contentType);
				}

				connection.setRequestProperty("os", "Android");
				connection.setRequestProperty("version", "V1");

				connection.setRequestMethod("POST");
				connection.setConnectTimeout(this.timeoutMs);
				connection.setReadTimeout(this.timeoutMs);
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.connect();
				if(data != null){
					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(data);
					outputStream.flush();
					outputStream.close();
				}


				InputStream stream;
				int code = connection.getResponseCode();
				if (code >= 400) {
					Log.e(scheme, "Request Error code from server: " + code);
					stream = connection.getErrorStream();
				} else {
					stream = connection.getInputStream();
				}

				result = IoUtils.readToString(stream, responseEncoding);
				stream.close();
				break;
			} catch (IOException e) {
				f += 1;
				if (f >= 3) {
					throw e;
				}
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException localInterruptedException) {}

			} catch (Exception e2) {
				f += 1;
				if (f >= 3) {
					throw e2;
				}
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException localInterruptedException1) {}
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * Skips null values; e.g. {"a": "x y", "b": null} with encoding utf-8 gives "a=x+y". Keys are
	 * not encoded, and their order follows the map's iteration order. Returns null for a null or
	 * empty map, or when every value is null.
	 */
	private String buildQuery(Map<String, Object> params) throws UnsupportedEncodingException {
		if (null == params || params.size() == 0)
			return null;
		String query = null;
		Set<String> keys = params.keySet();
		for (String key : keys) {
			Object value = params.get(key);
			if (null != value) {
				String itemValue = value.toString();
				if (encoding != null)
					itemValue = URLEncoder.encode(itemValue, encoding);
				if (query == null) {
					query = "";
				} else {
					query += "&";
				}
				query += (key + "=" + itemValue);
			}
		}
		return query;
	}

	/**
	 * The query travels in the URL. send issues it as a POST with no body and always decodes the
	 * response as UTF-8.
	 */
	public String get(String urlPath, Map<String, Object> params) throws IOException{
		String query = this.buildQuery(params);
		if (null != query && query.trim().length() > 0) {
			urlPath += ("?" + query);
		}
		return this.send(urlPath, null, "utf-8");
	}
	



	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

}
