/*
 * Empty class with only a public no-argument constructor and no state or behaviour.
 */
package com.quadarix.i.live;

public class LiveStub {

	public LiveStub() {
	}
}
