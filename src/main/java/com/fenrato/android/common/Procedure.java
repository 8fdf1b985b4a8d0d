package com.fenrato.android.common;

/**
 * An action on one argument.
 */
public interface Procedure<T> {
	/**
	 * Runs the action on its argument and gives back no result.
	 */
	void apply(T argument);
}
