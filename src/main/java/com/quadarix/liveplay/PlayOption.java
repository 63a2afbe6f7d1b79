/*
 * Enum of play options, each carrying a fixed display label set in its constructor and returned by
 * getLabel.
 */
package com.quadarix.liveplay;

enum PlayOption {
	SKIP("跳过"),
	PLAY("播放"),
	SELECT_SET("选集"),
	SELECT_SONG("选期"),
	SELECT_EPISODE("选首"),
	PRAISE("顶"),
	PRAISE_1("ding"),
	TREAD("踩"),
	TREAD_1("采"),
	TREAD_2("才"),
	EXIT("退出视频"),
	EXIT_PLAY("退出");
	
	private PlayOption(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	private String label;

}
