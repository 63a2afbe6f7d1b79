/*
 * Two untyped lists that start empty, and tagData, a List that starts as null.
 */
package com.quadarix.model;

import java.util.ArrayList;
import java.util.List;

/** The tags that the account gave one program. */
public class ProgramTagInfo {
	public ArrayList tags = new ArrayList();
	public ArrayList items = new ArrayList();
	public List tagData = null;
}
