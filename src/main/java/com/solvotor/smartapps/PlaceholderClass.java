/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.solvotor.smartapps;

class PlaceholderClass {
}
