/*
 * Notified with play parameters when the vertical timeline's selected entry changes.
 */
package com.quadarix.baseView;

import com.quadarix.model.PlayParams;

/**
 * 竖版时间轴监听
 */
public interface VerticalTimeLineListener {
	public void onItemChanged(PlayParams param, boolean keep);
}
