/*
 * Single-method callback interface, called so its implementer can refresh a selected state.
 */
package com.quadarix.baseView;

/**
 * Told by the Baidu cloud settings panel when the account binding changes.
 */
public interface BaiduLocalCallBack {
	void updateSelectedState();
}
