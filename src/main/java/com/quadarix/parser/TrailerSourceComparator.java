/*
 * Ranks trailer sources by looking each raw name up in the parser's sourceMap and comparing the
 * mapped names' indexes in the priority list.
 */
package com.quadarix.parser;

import com.quadarix.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Comparator;

class TrailerSourceComparator implements Comparator {
	final DetailParser parser;
	
	TrailerSourceComparator(DetailParser parser, ArrayList sourceOrderList) {
		this.parser = parser;
		this.sourceOrderList = sourceOrderList;
	}

	private final ArrayList sourceOrderList;

	public int compareSources(ChannelInfo lhs, ChannelInfo rhs) {
		String leftName = (String) this.parser.sourceMap.get(lhs.source);
		String rightName = (String) this.parser.sourceMap.get(rhs.source);

		// A name with no mapping looks up null, which gets index -1 unless the list holds null, so
		// it would sort before every ranked name.
		return this.sourceOrderList.indexOf(leftName)
				- this.sourceOrderList.indexOf(rightName);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSources((ChannelInfo) lhs, (ChannelInfo) rhs);
	}
}
