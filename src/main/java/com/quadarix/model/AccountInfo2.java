package com.quadarix.model;

import java.util.ArrayList;

/** The tags that the account gave one program. */
public class AccountInfo2 {
	public ArrayList tags = new ArrayList();
	public ArrayList items = new ArrayList();
	public Object tagData = null;
}
