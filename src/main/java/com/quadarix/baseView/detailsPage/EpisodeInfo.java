/*
 * Mutable holder for an episode entry: a title plus index, number and count.
 */
package com.quadarix.baseView.detailsPage;

public class EpisodeInfo {
	public String title;
	public int index;
	public int number;
	public int count;
}
