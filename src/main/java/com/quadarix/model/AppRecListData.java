/*
 * A plain holder; items is a raw list that stays empty until it is filled.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** The app recommend list: its AppDetail items and the page background. */
public class AppRecListData {
	public ArrayList items = new ArrayList();
	public String backgroundUrl = "";
}
