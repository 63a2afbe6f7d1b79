/*
 * Keeps one shared stack of top-right views in which the top entry is the one shown. Showing a
 * view hides the current top and pushes the new one. Hiding the top pops it, then walks down the
 * stack, dropping views that can no longer show until one is shown again. Hiding a lower view, or
 * calling removeView, only takes it out of the stack.
 */
package com.quadarix.i.live;

import com.quadarix.helper.StatLogger;

import java.util.Stack;

public class RightTopViewManager {
	private static RightTopViewManager instance = null;
	private Stack<RightTopView> viewStack = new Stack<>();

	private RightTopViewManager() {

	}

    public static RightTopViewManager getInstance() {
    	if (instance == null) {
    		instance = new RightTopViewManager();
    	}
        return instance;
    }

	/**
	 * Each call either shows the top view and returns true, or pops it and returns false; an empty
	 * stack returns false.
	 */
	private boolean restoreLastView() {
		boolean success = false;
		
		StatLogger.logDebug("rightTop", "---restoreLastShow--Begin--");
		if (!viewStack.isEmpty()) {
			RightTopView targetView = viewStack.peek();
			if (targetView.canShow()) {
				StatLogger.logDebug("rightTop", "---restoreLastShow--success--" + targetView.getName());
				targetView.show();
				success = true;
			} else {
				StatLogger.logDebug("rightTop", "---restoreLastShow--fail--remove--" + targetView.getName());
				StatLogger.logDebug("rightTop", "---Stack--pop--" + viewStack.peek().getName());
				viewStack.pop();	
			}
		}
		
		return success;
	}

	public void removeView(RightTopView view) {
		StatLogger.logDebug("rightTop", "---removeRightTopView--Begin--" + view);
		if(!viewStack.isEmpty()) {
			StatLogger.logDebug("rightTop", "---removeRightTopView--IN--");
			viewStack.remove(view);
		}
	}

	public void showView(RightTopView view, boolean showing) {
		if (view != null) {
			StatLogger.logDebug("rightTop", "-------------showRightTopView-------------" + view.getName() + "  show:" + showing);
			if (showing) {
				// A view that cannot show is neither shown nor pushed; a view already in the stack
				// is pushed again rather than moved.
				if (view.canShow()) {
					if (!viewStack.isEmpty()) {
						RightTopView temp = viewStack.peek();
						if (temp != null) {
							StatLogger.logDebug("rightTop", "---currentShow.hide()---");
							temp.hide();
						}
					}

					StatLogger.logDebug("rightTop", "---targetShow.show()---");
					view.show();
					
					StatLogger.logDebug("rightTop", "---Stack--push--" + view.getName());
					viewStack.push(view);
				} else {
					StatLogger.logDebug("rightTop", "---targetShow.check()--false--");
				}
			} else {
				if(!viewStack.isEmpty()) {
					// indexOf finds the lowest position, so with duplicates the oldest entry is
					// the one handled.
					int index = viewStack.indexOf(view);
					if (index == -1) {
						StatLogger.logDebug("rightTop","---not in stack--return---");
					} else {
						RightTopView temp;
						StatLogger.logDebug("rightTop", "---Stack.size()---" + viewStack.size());
						// Example: with stack A, B, C, hiding C pops and hides C; if B cannot
						// show, it is popped, then A shows and the loop stops.
						if (index == viewStack.size() - 1) {
							StatLogger.logDebug("rightTop", "---hideCurrentShow---index:" + index);
							StatLogger.logDebug("rightTop", "---Stack--pop--" + viewStack.peek().getName());
							temp = viewStack.pop();
							temp.hide();
							
							// Drop views that can no longer show until one is restored
							while (!viewStack.isEmpty()) {
								if (restoreLastView()) {
									break;
								}
							}
						} else {
							StatLogger.logDebug("rightTop", "---removePastShow---index:" + index);
							// Removed by position without calling hide, since a lower entry was
							// hidden when it was covered.
							viewStack.remove(index);
						}
					}
				} else {
					StatLogger.logDebug("rightTop", "---stack--is--empty--");
				}
			}
		}
	}

	/**
	 * showTop respects canShow and hideTop does not; neither changes the stack.
	 */
	public void showTop() {
		StatLogger.logDebug("rightTop", "-----------------showRightTop----begin-------------------");
		if(!viewStack.isEmpty()) {
			RightTopView temp = viewStack.peek();
			if (temp.canShow()) {
				StatLogger.logDebug("rightTop", "----showRightTop---restore--show----" + temp.getName());
				temp.show();
			}
		}
	}

	public void hideTop() {
		StatLogger.logDebug("rightTop", "-----------------hideRightTop-----begin------------------");
		if(!viewStack.isEmpty()) {
			RightTopView temp = viewStack.peek();
			StatLogger.logDebug("rightTop", "----hideRightTop---hide----" + temp.getName());
			temp.hide();
		}
	}
}
