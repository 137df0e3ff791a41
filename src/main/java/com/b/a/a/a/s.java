package com.b.a.a.a;

/**
 * Checked exception with an optional message, which is passed to Exception.
 */
public class s extends Exception {
	public s() { }
	public s(String message) {
		super(message);
	}
}
