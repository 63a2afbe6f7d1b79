/*
 * Groups lines into blocks at blank lines and turns each block into a SubtitleItem with the
 * inherited parseEntry. Because a null line also flushes the block, a file without a trailing
 * blank line still keeps its last cue. Returns null for a null stream or when no cue was read.
 */
package com.belravex.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads SRT files: each block (index, "HH:MM:SS,mmm --> HH:MM:SS,mmm", text lines) ends at a blank
 * line and is read by AssParser's entry parser, with the same BOM and encoding handling.
 * Malformed blocks are left out.
 */
class SrtParser extends AssParser {
	@Override
	public ArrayList parse(InputStream in) {
		if (null == in) {
			return null;
		}
		ArrayList items = new ArrayList();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(skipBom(in), encoding));
			ArrayList block = new ArrayList();
			String line;
			do {
				line = br.readLine();
				if (line == null || line.trim().isEmpty()) {
					try {
						SubtitleItem item = parseEntry(block);
						if (item != null) {
							items.add(item);
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					// The block is cleared after every flush, so the text of two cues never
					// merges.
					block.clear();
				} else {
					block.add(line.trim());
				}
			} while (line != null);
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items.isEmpty() ? null : items;
	}
}
