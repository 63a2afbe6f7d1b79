/*
 * Contract for a view stacked by RightTopViewManager: canShow gates showing, and getName labels
 * the log lines.
 */
package com.quadarix.i.live;

import android.os.Bundle;

public interface RightTopView {
	boolean canShow();
	
	void hide();
	
	void show();
	
	Bundle getState();

	String getName();
}
