/*
 * Holder for a tag name; selectTag writes it into a TextView tag.
 */
package com.quadarix.baseCtrl;

/**
 * New text of a tag when a tag list selects it (TagLineView.selectTag).
 */
public class TagItem {
	public String name;
}
