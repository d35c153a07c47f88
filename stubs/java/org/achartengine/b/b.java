/*
 * Stand-in for achartengine's CategorySeries (the project calls it by this short name). The project only
 * declares a field of this type.
 */
package org.achartengine.b;

public class b {
}
