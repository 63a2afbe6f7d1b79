/*
 * Mutable holder for a focus index with start and end bounds.
 */
package com.quadarix.baseView.detailsPage;

public class FocusState {

	public int index;

	public int start;

	public int end;
}
