/*
 * Mutable record for one danmu entry, holding its text, timing, paints, visibility and on-screen
 * position, plus a reference to the Danmu that owns it; it has no behaviour.
 */
package com.quadarix.baseView;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

class DanmuItem {

	final Danmu danmu;
	String text; //弹幕文字
	long startTime; //开始时间
	long duration;
	float speed;
	int color; //颜色
	TextPaint textPaint; //画笔
	TextPaint borderPaint;
	Paint paint;
	boolean visible; //是否可见
	double alpha;
	float posX;  //字x位置
	float posY; //字y位置
	long lastUpdate; //最后更新时间
	RectF bounds;

	DanmuItem(Danmu danmu) {
		super();
		this.danmu = danmu;
	}
}
