/*
 * A Volley request that uploads text fields and files as one multipart/form-data body and delivers
 * the reply as a string. Subclasses supply the two maps. getBody writes each text part, then each
 * file part with its bytes copied in, then the closing boundary, and getBodyContentType announces
 * the same boundary. The reply is decoded with the charset from its headers and passed to the
 * listener given at construction.
 */
package com.quavevia.manyshops.volley.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * multipart/form-data上传请求：文件部分来自getFileUploads()，文字部分来自getStringUploads()，
 * 返回的字符串交给listener。
 */
public abstract class MultiPartStringRequest extends Request<String> {

	/**
	 * Fixed once when the class loads, so the Content-Type header and the body always carry the
	 * same boundary.
	 */
	private static final String BOUNDARY = "----MultiPartStringRequest" + System.currentTimeMillis();
	private static final String LINE_END = "\r\n";

	private final Response.Listener<String> mListener;

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		// 上传不能用缓存：同一地址连续上传多张图时，后面的请求不能拿到第一张的缓存结果
		setShouldCache(false);
	}

	/** 要上传的文件，key为表单字段名 */
	public abstract Map<String, File> getFileUploads();

	/** 要上传的文字参数 */
	public abstract Map<String, String> getStringUploads();

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Part headers and text values are encoded with Volley's params encoding; file bytes are
		// copied unchanged.
		String charset = getParamsEncoding();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : getStringUploads().entrySet()) {
				// Each text part is two dashes and the boundary, a Content-Disposition line naming
				// the field, a blank line, and then the value ending with CRLF.
				bos.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
						+ LINE_END
						+ entry.getValue() + LINE_END).getBytes(charset));
			}
			for (Map.Entry<String, File> entry : getFileUploads().entrySet()) {
				File file = entry.getValue();
				bos.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END
						+ LINE_END).getBytes(charset));
				InputStream in = new FileInputStream(file);
				try {
					// Each file is read in 8 KB chunks into the in-memory body, so the whole
					// upload is built in memory before sending.
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				// CRLF ends the file's data before the next boundary line.
				bos.write(LINE_END.getBytes(charset));
			}
			// The closing boundary has two trailing dashes, which end the multipart body.
			bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes(charset));
		} catch (IOException e) {
			// 文件读不到：Volley把异常作为VolleyError交给errorListener
			throw new RuntimeException(e);
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name falls back to the platform default.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
