/*
 * XYSeries subclass whose constructor passes its title and int argument unchanged to the
 * achartengine superclass.
 */
package com.solvotor.smartapps.ui;

public class ChartSeries extends org.achartengine.model.XYSeries {

	public ChartSeries(String title, int color) {
		super(title, color);
	}
}
