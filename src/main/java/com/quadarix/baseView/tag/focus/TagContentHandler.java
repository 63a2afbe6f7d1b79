package com.quadarix.baseView.tag.focus;

/**
 * Handles the content of a tag row.
 */
public interface TagContentHandler {
}
