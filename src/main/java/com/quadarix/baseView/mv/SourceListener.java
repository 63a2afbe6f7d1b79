/*
 * MVTopRankView passes its rank name and the chosen period's value.
 */
package com.quadarix.baseView.mv;

/**
 * Told the rank and the period chosen in the MV top-rank panel, whose list should play.
 */
public interface SourceListener {
	void bindAll(String rankName, String code);
}
