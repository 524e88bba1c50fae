/*
 * Declares an empty interface with no methods, for classes to implement as a type.
 */
package com.evvalia.tools;

public interface Cancellable {
}
