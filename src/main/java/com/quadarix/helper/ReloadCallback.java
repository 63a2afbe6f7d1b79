/*
 * Delayed task whose run simply calls requestAppSettingsTimed on the RequestHelper it was built
 * with.
 */
package com.quadarix.helper;

import com.quadarix.model.DelayedTask;

class ReloadCallback implements DelayedTask {
	final RequestHelper helper;

	ReloadCallback(RequestHelper requestHelper) {
		helper = requestHelper;
	}

	@Override
	public void run() {
		helper.requestAppSettingsTimed();
	}
}
