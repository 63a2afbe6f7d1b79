/*
 * Movie view whose source names go straight to the already-bound menu view.
 */
package com.quadarix.player.view;

import java.util.ArrayList;

public class MovieSourcePlayView extends MoviePlayView {
   

	@Override
	public void setSourceList(ArrayList sourceNameList) {
		menuView.setSourceNameList(sourceNameList);
	}

	
}
