/*
 * One match held as display strings and flags. The home and away sides each have court, score,
 * logo and logo code strings, and matchState is an int code. The four has flags start false, and
 * playList starts as an empty untyped list.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A sport match: teams, scores, state, time and the reservation flags. */
public class SportMatch {
	public String sid = "";
	public String title = "";
	public String subTitle = "";
	public int matchState = 0;
	public boolean hasCollect = false;
	public boolean hasCourt = false;
	public boolean hasBespoken = false;
	public boolean hasJingcai = false;
	public String homeCourt = "";
	public String awayCourt = "";
	public String homeScore = "";
	public String awayScore = "";
	public String homeLogo = "";
	public String awayLogo = "";
	public String homeLogoCode = "";
	public String awayLogoCode = "";
	public String matchTime = "";
	public String time = "";
	public String updateTime = "";
	public ArrayList playList = new ArrayList();
}
