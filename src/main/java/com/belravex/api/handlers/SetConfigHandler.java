/*
 * Applies up to three boolean settings from request parameters to Config, then returns the
 * run-information page showing the updated values.
 */
package com.belravex.api.handlers;

import com.belravex.api.config.Config;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class SetConfigHandler implements RequestHandler {

	private HttpResponse handleSetConfig(HttpRequest request) {
		HttpResponse response = new HttpResponse();
		response.setStatus(200);

		// 设置是否启用内部代理
		String res = request.getParam("USE_LOCAL_AGENT");

		// Only case-insensitive "true" or "false" change a flag. For example, USE_LOCAL_AGENT=TRUE
		// enables it, while an absent or other value leaves it as it was.
		if (res != null) {
			if (res.equalsIgnoreCase("true"))
				Config.updateEnabled = true;
			else if (res.equalsIgnoreCase("false")) {
				Config.updateEnabled = false;
			}
		}
		
		// 设置是否启用本地解析
		res = request.getParam("USE_LOCAL_URL_AGENT");
		if (res != null) {
			if (res.equalsIgnoreCase("true"))
				Config.reportEnabled = true;
			else if (res.equalsIgnoreCase("false"))
				Config.reportEnabled = false;
		}
		// 设置是否开启DEBUG
		res = request.getParam("USE_DEBUG");

		if (res != null) {
			if (res.equalsIgnoreCase("true"))
				Config.logEnabled = true;
			else if (res.equalsIgnoreCase("false"))
				Config.logEnabled = false;
		}

		// 加载配置页面
		StringBuilder html = RunInfoPage.buildRunInfoHtml();
		// The page is built after all updates, so it always shows the new state and the next
		// toggle links.
		response.setBody(html.toString());

		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleSetConfig(request);
	}
}
