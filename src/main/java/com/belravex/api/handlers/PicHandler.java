/*
 * Streams a file from the path given in the picPath parameter. If the file exists, it sends the
 * file chunked with a MIME type looked up from the path. Otherwise it answers 404 with a text
 * body.
 */
package com.belravex.api.handlers;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.belravex.player.log.Logger;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class PicHandler implements RequestHandler {

	private HttpResponse handleGetPic(HttpRequest request) {
		Logger.log("MoreTV_HttpRequestParser2", "DealGetPic ======");

		String picPath = request.getParam("picPath");
		// new File throws NullPointerException when picPath is absent, so a request without that
		// parameter does not reach the exists check.
		File file = new File(picPath);
		HttpResponse response = new HttpResponse();

		response.setDefaultHeaders();
		response.setServer("Linux/2.6.34-g4150423-dirty");
		response.setConnection("close");
		
		if (file.exists()) {
			String mime = AppContext.getMimeType(picPath);
			response.setContentType(mime);
			response.setStatus(200);
			try {
				// If the file cannot be opened, the status stays 200 but neither the chunked
				// header nor a body is set, because addHeader runs only after the stream opens.
				FileInputStream fin = new FileInputStream(file);
				response.addHeader("Transfer-Encoding", "Chunked");
				response.setBody(fin);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// A missing file keeps the default headers but gets status 404.
			response.setStatus(404);
			Log.e("MoreTV_HttpRequestParser2", "DealGetPic false file is not exit");
			response.setBody("get pic false :: file is null");
		}
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleGetPic(request);
	}
}
