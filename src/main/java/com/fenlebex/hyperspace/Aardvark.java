/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenlebex.hyperspace;

public class Aardvark {
}
