/*
 * A plain holder; every string defaults to empty, and honors and programs are raw lists whose
 * element types depend on whoever fills them.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** An actor's profile and the programs he or she appears in. */
public class ActorInfo {
	public String name = "";
	public String englishName = "";
	public String hometown = "";
	public String intro = "";
	public String image = "";
	public String job = "";
	public String birthday = "";
	public ArrayList honors = new ArrayList();
	public ArrayList programs = new ArrayList();
}
