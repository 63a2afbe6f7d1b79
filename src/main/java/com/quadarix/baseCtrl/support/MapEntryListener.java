/*
 * Fixed pairing of an ItemProvider with the value that identifies one of its labels.
 */
package com.quadarix.baseCtrl.support;

/**
 * One entry of a label map: the provider that owns the label and the value it hands back.
 */
public class MapEntryListener {
	public final ItemProvider provider;
	public final Object value;

	public MapEntryListener(ItemProvider provider, Object value) {
		this.provider = provider;
		this.value = value;
	}
}
