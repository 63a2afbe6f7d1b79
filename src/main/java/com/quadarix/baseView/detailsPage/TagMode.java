package com.quadarix.baseView.detailsPage;

/**
 * 标签模式
 *
 */
public enum TagMode {
	/**
	 * Chosen in setTagData. MINETAG replaces ADDTAG once account tags arrive.
	 */
	SINGLELINETAG,//原始tag标签（一行）
	ADDTAG,//没有标签
	MINETAG//已经有标签
}
