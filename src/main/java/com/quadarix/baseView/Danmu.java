/*
 * Draws scrolling texts, each held as a DanmuItem: add sets each item's paints, speed and line
 * from the view's size at that moment, and items move by elapsed time rather than by frame count.
 * The item list is the only state shared between the UI thread and the timer thread, so add,
 * updateItems and onDraw all hold the view's lock. Nothing moves until start is called; stop
 * cancels the timer so a later start can create a fresh one.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 * Bullet comments over a video: each added text enters at the right edge of its line and moves
 * left until it has left the view. A timer moves the texts and redraws.
 */
public class Danmu extends View {
	private static final int LINES = 6;
	private final ArrayList<DanmuItem> items = new ArrayList<DanmuItem>();
	private Timer timer;
	private int nextLine = 0;

	public Danmu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds a comment in the given colour on the next line. */
	public synchronized void add(String text, int color) {
		DanmuItem item = new DanmuItem(this);
		item.text = text;
		item.color = color;
		item.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		item.textPaint.setColor(color);
		// Twelve text heights per view height let six lines spaced 1.5 sizes apart fit; e.g.
		// height 360 gives 30 px text, and before layout (height 0) 28 px is used.
		item.textPaint.setTextSize(getHeight() > 0 ? getHeight() / (LINES * 2f) : 28);
		item.borderPaint = new TextPaint(item.textPaint);
		item.borderPaint.setColor(Color.BLACK);
		item.borderPaint.setStyle(Paint.Style.STROKE);
		item.paint = item.textPaint;
		item.startTime = System.currentTimeMillis();
		item.lastUpdate = item.startTime;
		item.duration = 8000;
		// Pixels per millisecond needed to cross the view width plus the text width in 8000 ms;
		// e.g. width 1280 and a 320 px text give 0.2 px/ms.
		item.speed = (getWidth() + item.textPaint.measureText(text)) / item.duration;
		item.posX = getWidth();
		item.posY = (nextLine++ % LINES + 1) * item.textPaint.getTextSize() * 1.5f;
		item.visible = true;
		item.alpha = 1.0;
		item.bounds = new RectF();
		items.add(item);
	}

	/** Starts moving the comments (about 30 frames a second). */
	public void start() {
		if (timer == null) {
			timer = new Timer();
			// A 33 ms period gives about 30 ticks a second; the null check keeps a second start
			// from creating a second timer.
			timer.schedule(new DanmuTimerTask(this), 0, 33);
		}
	}

	public void stop() {
		if (timer != null)
			timer.cancel();
		timer = null;
	}

	/** Moves every comment by the time passed and drops those that have left. */
	synchronized void updateItems() {
		long now = System.currentTimeMillis();
		Iterator<DanmuItem> it = items.iterator();
		while (it.hasNext()) {
			DanmuItem item = it.next();
			// Moving by elapsed milliseconds keeps the speed steady even when ticks arrive late.
			item.posX -= item.speed * (now - item.lastUpdate);
			item.lastUpdate = now;
			float width = item.textPaint.measureText(item.text);
			item.bounds.set(item.posX, item.posY - item.textPaint.getTextSize(), item.posX + width, item.posY);
			// An item is dropped only once its right edge has passed the left edge of the view.
			if (item.posX + width < 0)
				it.remove();
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		for (DanmuItem item : items) {
			if (!item.visible)
				continue;
			// The black stroke is drawn first and the coloured fill on top of it, which leaves a
			// dark outline round each letter.
			canvas.drawText(item.text, item.posX, item.posY, item.borderPaint);
			canvas.drawText(item.text, item.posX, item.posY, item.textPaint);
		}
	}
}
