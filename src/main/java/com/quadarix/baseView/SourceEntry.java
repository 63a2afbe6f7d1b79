/*
 * Data record of one source; speed starts at 0 and is the only sort key.
 */
package com.quadarix.baseView;

/**
 * One video source of SourceSortView: its icon, test URL, code and last measured speed. Sorting
 * puts the fastest first.
 */
class SourceEntry implements Comparable {
	final SourceSortView owner;
	int iconRes;
	String url;
	String code;
	Integer speed = Integer.valueOf(0);

	SourceEntry(SourceSortView owner, int iconRes, String url, String code) {
		this.owner = owner;
		this.iconRes = iconRes;
		this.url = url;
		this.code = code;
	}

	@Override
	public int compareTo(Object other) {
		// The operands are reversed, comparing other's speed with this one's, so higher speeds
		// sort first; for example, speeds 5 and 9 order as 9, 5.
		return ((SourceEntry) other).speed.compareTo(this.speed);
	}
}
