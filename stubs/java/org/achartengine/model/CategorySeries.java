/*
 * Stand-in for achartengine's CategorySeries. The project only declares a field of this type.
 */
package org.achartengine.model;

public class CategorySeries {
}
