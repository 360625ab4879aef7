/*
 * Encodes the params as a form query, then appends it to the URL, for any method other than
 * exactly "POST", or writes it as a POST body. It reads the whole reply as UTF-8 and parses it as
 * one JSON object. Any exception along the way, such as a refused connection, a timeout, an error
 * status that makes getInputStream throw, or a reply that is not a JSON object, is logged and
 * gives null.
 */
package com.renronex;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a GET (params in the query string) or POST (params form-encoded) and parses the reply as
 * a JSON object; null when the request or the parse fails.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair p : params) {
				if (query.length() > 0)
					query.append('&');
				// Form encoding turns a space into '+' and '&' into %26, so "a b&c" becomes
				// a+b%26c, as AdsTest checks.
				query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			// The comparison is case-sensitive, so "post" is sent as a GET.
			boolean post = "POST".equals(method);
			// With no params the URL is left as it is, with no trailing '?'.
			if (!post && query.length() > 0)
				url += "?" + query;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each have their own 15-second limit.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies the reply in 4096-byte chunks until end of stream.
			while ((n = in.read(buffer)) != -1)
				body.write(buffer, 0, n);
			in.close();
			conn.disconnect();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Request to " + url + " failed", e);
			return null;
		}
	}
}
