/*
 * Returns the file named by the picPath parameter as a streamed body. The client must be in the
 * shared logged-in set and the file's canonical path must lie inside the app cache directory, or
 * the response is 403. An allowed but missing file gives 404.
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
		File file = new File(picPath);
		HttpResponse response = new HttpResponse();

		response.setDefaultHeaders();
		response.setServer("Linux/2.6.34-g4150423-dirty");
		response.setConnection("close");
		
		// Only a logged-in client gets pictures, and only from the app's picture cache.
		if (!LocalResourceHandler.loggedInClients.contains(request.getClient())
				|| !isInFolder(file, AppContext.context.getCacheDir())) {
			response.setStatus(403);
			response.setBody("get pic false :: not allowed");
		} else if (file.exists()) {
			String mime = AppContext.getMimeType(picPath);
			response.setContentType(mime);
			response.setStatus(200);
			try {
				FileInputStream fin = new FileInputStream(file);
				response.addHeader("Transfer-Encoding", "Chunked");
				response.setBody(fin);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			response.setStatus(404);
			Log.e("MoreTV_HttpRequestParser2", "DealGetPic false file is not exit");
			response.setBody("get pic false :: file is null");
		}
		return response;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, so ".../cache/../files/a.png" falls
	 * outside. Appending the separator keeps a sibling such as "cache2" from matching and excludes
	 * the folder itself. An IOException counts as outside.
	 */
	private static boolean isInFolder(File file, File folder) {
		try {
			return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleGetPic(request);
	}
}
