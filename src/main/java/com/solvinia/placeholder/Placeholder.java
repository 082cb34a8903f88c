/*
 * Declares an empty public class with no members of its own.
 */
package com.solvinia.placeholder;

public class Placeholder {
}
