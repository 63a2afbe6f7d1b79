/*
 * Builds the HTML run-information page shown after a settings change. It shows version, series,
 * user ID, MAC address and PIN from their sources, then three settings rows. Each settings row
 * shows the current Config flag and a link back to this server that carries the opposite value.
 * SetConfigHandler reads those parameters, so clicking a link flips the flag and redraws this
 * page. The page ends with a buffer-size row and two timeout rows.
 */
package com.belravex.api.handlers;

import com.belravex.api.config.Config;
import com.belravex.api.info.VersionInfo;
import com.belravex.api.util.DeviceInfo;
import com.belravex.api.util.NetUtils;
import com.belravex.playback.timer.LoadTimer;
import com.belravex.server.ServerStatus;

public class RunInfoPage {
	/**
	 * The StringBuilder is returned unconverted; the caller turns it into the response text.
	 */
	public static StringBuilder buildRunInfoHtml() {
		StringBuilder html;
		
		html = new StringBuilder(); 
		html.append("<head>");
		html.append("<meta http-equiv='Content-Type' content="
				+ "'text/html; charset=utf-8' />");
		html.append("<title>MoreTV运行信息</title>");
		html.append("</head>");
		html.append("<body>");
		// The page is one three-column table: item, current value, and an action cell that is
		// blank for read-only rows.
		html.append("<table width='80%' border='1' align='center' "
				+ "cellspacing='1'>");
		html.append("<caption>");
		html.append("运行信息");
		html.append("</caption>");
		html.append("<tr>");
		html.append("<th bgcolor='#009966' scope='col'>"
				+ "<strong>配置项</strong></th>");
		html.append("<th bgcolor='#009966' scope='col'>" +
				"<strong>运行值</strong></th>");
		html.append("<th bgcolor='#009966' scope='col'>"
				+ "<strong>操作</strong></th>");
		html.append("</tr>");
		html.append("<tr>");
		html.append("<td>APK版本号</td>");
		// Values are inserted without HTML escaping, exactly as their getters return them.
		html.append("<td>" + VersionInfo.getVersion() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		html.append("<tr>");
		html.append("<td>APK系列号</td>");
		html.append("<td>" + VersionInfo.getSeries() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		html.append("<tr>");
		html.append("<td>UserID</td>");
		html.append("<td>" + DeviceInfo.getUserId() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		html.append("<tr>");
		html.append("<td>Mac地址</td>");
		html.append("<td>" + VersionInfo.getMacAddress() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		html.append("<tr>");
		html.append("<td>PIN码</td>");
		html.append("<td>" + DeviceInfo.getPinCode() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");

		// The USE_LOCAL_AGENT row shows Config.updateEnabled, the same flag SetConfigHandler sets
		// from that parameter name.
		boolean use_local_agent = Config.updateEnabled;
		String adr = NetUtils.getLocalIp();
		int port = ServerStatus.port;
		html.append("<tr>");
		html.append("<td>是否启用本地缓冲(USE_LOCAL_AGENT)</td>");
		html.append("<td>" + (use_local_agent ? "已启用" : "未启用") + "</td>");
		// The link points at the device's local IP and the server port, with the negated flag. For
		// example, enabled gives USE_LOCAL_AGENT=false and the disable label.
		html.append("<td><a href='http://" + adr + ":" + port
				+ "/?Action=listInfo&USE_LOCAL_AGENT="
				+ (use_local_agent ? "false" : "true") + "'>"
				+ (use_local_agent ? "关闭" : "启用") + "</a>" + "</td>");
		html.append("</tr>");

		// 缓冲大小
		long mBufferSize = Config.cacheSize;
		html.append("<tr>");
		html.append("<td>本地缓冲大小(LOCAL_AGENT_BUFFER_SIZE)</td>");
		// Integer division turns bytes into whole MiB. For example, 52428800 shows 50, and
		// anything under 1048576 shows 0.
		html.append("<td>" + mBufferSize / 1024 / 1024 + 
				" Mb </td>");
		html.append("<td></td>");
		html.append("</tr>");

		// The USE_LOCAL_URL_AGENT row reflects Config.reportEnabled, matching the parameter
		// SetConfigHandler reads for that flag.
		boolean use_local_report = Config.reportEnabled;
		html.append("<tr>");
		html.append("<td>是否启用本地解析(USE_LOCAL_URL_AGENT)</td>");
		html.append("<td>" + (use_local_report ? "已启用" : "未启用") + "</td>");
		html.append("<td><a href='http://" + adr + ":" + port
				+ "/?Action=listInfo&USE_LOCAL_URL_AGENT="
				+ (use_local_report ? "false" : "true") + "'>"
				+ (use_local_report ? "关闭" : "启用") + "</a>" + "</td>");
		html.append("</tr>");

		// The USE_DEBUG link toggles Config.logEnabled the same way.
		boolean use_debug = Config.logEnabled;
		html.append("<tr>");
		html.append("<td>是否开启打印</td>");
		html.append("<td>" + (use_debug ? "已开启" : "未开启") + "</td>");
		html.append("<td><a href='http://" + adr + ":" + port
				+ "/?Action=listInfo&USE_DEBUG="
				+ (use_debug ? "false" : "true") + "'>"
				+ (use_debug ? "关闭" : "启用") + "</a>" + "</td>");
		html.append("</tr>");

		// Both timeout rows print the LoadTimer values with a seconds suffix and offer no action
		// link.
		html.append("<tr>");
		html.append("<td>起播超时</td>");
		html.append("<td>" + LoadTimer.playTimeout + "秒</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");

		html.append("<tr>");
		html.append("<td>播放中缓冲超时</td>");
		html.append("<td>" + LoadTimer.bufferTimeout + "秒</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		html.append("</table>");
		html.append("</body>");
		// The final markup has head and body but no outer html element.
		return html;
	}
}
