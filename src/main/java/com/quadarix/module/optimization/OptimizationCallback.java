/*
 * Implementers get one no-argument call each time the panel switches to its home, diagnosis,
 * source optimise or speed page.
 */
package com.quadarix.module.optimization;

/**
 * Told by the optimisation tools panel which of its pages is now shown.
 */
public interface OptimizationCallback {
	void onHomeShown();

	void onDiagnosisShown();

	void onSourceOptimizeShown();

	void onSpeedShown();
}
