/*
 * Common entry for the format parsers, which DecodeThread picks by extension; the list holds
 * SubtitleItem objects.
 */
package com.belravex.model;

import java.io.InputStream;
import java.util.ArrayList;

interface SubtitleParser {
	public ArrayList parse(InputStream in);
}
