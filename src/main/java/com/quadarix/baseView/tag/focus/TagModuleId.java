package com.quadarix.baseView.tag.focus;

/**
 * Identifies the module a tag row belongs to.
 */
public class TagModuleId {
}
