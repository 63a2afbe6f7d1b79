/*
 * Single-constant enum that UserDataHelper.handleTagType switches on to finish tag-program
 * loading.
 */
package com.quadarix.helper;

public enum ProgramTagType {
	TAG_PROGRAM
}
