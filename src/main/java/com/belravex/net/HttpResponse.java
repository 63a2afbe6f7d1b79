/*
 * Holds a reply until something writes it out. getHeader renders the status line and the headers
 * in insertion order. The body comes from getContentBytes or from getContentStream, as
 * hasContentStream tells. Headers share one map, so setting a name again replaces its value in
 * place.
 */
package com.belravex.net;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A local-server reply: status, headers and a body held either as bytes or as a stream.
 */
public class HttpResponse {
	private int status = 200;
	private final Map headers = new LinkedHashMap();
	/**
	 * An empty array by default, so a reply with no body writes 0 bytes.
	 */
	private byte[] contentBytes = new byte[0];
	private InputStream contentStream = null;
	private long contentLength = -1;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Records the length but does not add a Content-Length header; setContentLength does that.
	 */
	public void setBody(String body) {
		try {
			contentBytes = body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform charset only if UTF-8 is reported unsupported.
			contentBytes = body.getBytes();
		}
		contentStream = null;
		contentLength = contentBytes.length;
	}

	/**
	 * Leaves the earlier bytes and length as they are. Which body is sent depends on
	 * hasContentStream.
	 */
	public void setBody(InputStream body) {
		contentStream = body;
	}

	public void setContentLength(long length) {
		contentLength = length;
		headers.put("Content-Length", String.valueOf(length));
	}

	public long getContentLength() {
		return contentLength;
	}

	public void setContentType(String type) {
		headers.put("Content-Type", type);
	}

	public void setDefaultHeaders() {
		headers.put("Content-Type", "text/html; charset=utf-8");
		headers.put("Cache-Control", "no-cache");
	}

	public void setServer(String server) {
		headers.put("Server", server);
	}

	public void setConnection(String connection) {
		headers.put("Connection", connection);
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setDate(Calendar calendar) {
		// Locale.US keeps English day and month names, and the GMT zone matches the literal
		// suffix.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		headers.put("Date", format.format(calendar.getTime()));
	}

	public boolean isChunked() {
		Object te = headers.get("Transfer-Encoding");
		return te != null && te.toString().equalsIgnoreCase("chunked");
	}

	/** The status line and header lines, each ending in CRLF (the blank line is not included). */
	public String getHeader() {
		StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason()).append("\r\n");
		for (Object key : headers.keySet()) {
			// Content-Length is left out under chunked transfer, because chunk framing carries the
			// sizes.
			if (isChunked() && key.equals("Content-Length"))
				continue;
			sb.append(key).append(": ").append(headers.get(key)).append("\r\n");
		}
		return sb.toString();
	}

	public boolean hasContentStream() {
		return contentStream != null;
	}

	public InputStream getContentStream() {
		return contentStream;
	}

	public byte[] getContentBytes() {
		return contentBytes;
	}

	private String reason() {
		switch (status) {
		case 200:
			return "OK";
		case 400:
			return "Bad Request";
		case 403:
			return "Forbidden";
		case 404:
			return "Not Found";
		default:
			// Any other status gets the generic reason, so 500 renders as "HTTP/1.1 500 Status".
			return "Status";
		}
	}
}
