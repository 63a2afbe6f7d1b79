/*
 * A LibProvider that never installs anything: isInstalled is always false, and checkUpdate and
 * setListener do nothing, so no events are ever sent.
 */
package com.belravex.cyberlib;

public class NoopLibManager implements LibProvider {
	private static String placeholderName = "Dummy";

	@Override
	public void setListener(DownloadListener listener) {
	}

	@Override
	public boolean isInstalled() {
		return false;
	}

	@Override
	public void checkUpdate() {
	}

}
