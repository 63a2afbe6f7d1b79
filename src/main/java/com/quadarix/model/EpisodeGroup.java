package com.quadarix.model;

import java.util.ArrayList;

/** A group of episodes (a month of a variety show, or the trailers). */
public class EpisodeGroup {
	public ArrayList episodes = new ArrayList();
}
