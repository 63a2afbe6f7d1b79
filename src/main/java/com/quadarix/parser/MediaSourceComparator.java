/*
 * Orders media sources by the priority-list position of their mapped names, resolving each raw
 * name through the parser's sourceMap at compare time.
 */
package com.quadarix.parser;

import com.quadarix.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Comparator;

class MediaSourceComparator implements Comparator {
	final DetailParser parser;
	
	MediaSourceComparator(DetailParser parser, ArrayList sourceOrderList) {
		this.parser = parser;
		this.sourceOrderList = sourceOrderList;
	}

	private final ArrayList sourceOrderList;

	public int compareSources(ChannelInfo lhs, ChannelInfo rhs) {
		String leftName = (String) this.parser.sourceMap.get(lhs.source);
		String rightName = (String) this.parser.sourceMap.get(rhs.source);

		// Example: with list [a, b], a left entry mapping to b and a right entry mapping to a give
		// 1 - 0 = 1, so left sorts after right.
		return this.sourceOrderList.indexOf(leftName)
				- this.sourceOrderList.indexOf(rightName);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSources((ChannelInfo) lhs, (ChannelInfo) rhs);
	}
}
