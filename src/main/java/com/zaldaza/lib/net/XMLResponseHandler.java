/*
 * Turns an HTTP response into a parsed XML element. A non-OK status raises HttpResponseException,
 * and a response with no entity yields null. Otherwise the body stream is layered and handed to
 * JdomUtil.read. When a transfer listener is set, the raw stream is wrapped in BuggedInputStream
 * along with a content length. When Content-Encoding is gzip, a GZIPInputStream is added on top.
 */
package com.zaldaza.lib.net;

import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.file.BuggedInputStream;
import com.zaldaza.lib.file.TransferListener;
import com.zaldaza.lib.xml.JdomUtil;
import com.zaldaza.lib.xml.SElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;

public class XMLResponseHandler implements ResponseHandler<SElement> {
	private TransferListener transferListener;
	private long defaultContentLength = -1;

	public XMLResponseHandler(TransferListener transferListener, long defaultContentLength) {
		this.transferListener = transferListener;
		this.defaultContentLength = defaultContentLength;
	}

	@Override
	public SElement handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();
		if (!HttpUtil.isOKStatusCode(statusCode)) {
			throw new HttpResponseException(statusCode, statusLine.getReasonPhrase());
		}

		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return null;
		}

		// The entity's length is used only when it is positive; 0 or -1 falls back to the
		// constructor default, so an unknown length with a default of 5000 reports 5000.
		long contentLength = defaultContentLength;
		InputStream inStream = entity.getContent();
		if (entity.getContentLength() > 0) {
			contentLength = entity.getContentLength();
		}

		if (transferListener != null) {
			inStream = new BuggedInputStream(inStream, transferListener, this, contentLength);
		}
		// Decompression wraps the listener's stream, so the listener sees the bytes before they
		// are unzipped; the match is exact, so a value like "GZIP" is not decompressed.
		Header contentEncHeader = response.getFirstHeader("Content-Encoding");
		if (contentEncHeader != null) {
			if ("gzip".equals(contentEncHeader.getValue())) {
				inStream = new GZIPInputStream(inStream);
			}
		}

		return JdomUtil.read(inStream, false);
	}
}
