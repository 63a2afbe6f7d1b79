/*
 * One no-argument callback; implementations do the delayed work inside run.
 */
package com.quadarix.model;

/** A task that a DelayTimer runs once its delay has passed. */
public interface DelayedTask {
	void run();
}
