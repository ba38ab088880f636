/*
 * Callback with a single method, execute, taking no arguments and returning nothing.
 */
package ixrelio.inf;

public interface Executable {
	void execute();
}
