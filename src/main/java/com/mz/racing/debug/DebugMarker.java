/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.mz.racing.debug;

public class DebugMarker {
}
