/*
 * Declares an empty public class with no members.
 */
package com.solvotor.smartapps;

public class PlaceholderConfig {}
