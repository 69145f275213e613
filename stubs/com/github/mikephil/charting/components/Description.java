/*
 * Stand-in for MPAndroidChart's Description (MPAndroidChart is not served): the app only switches
 * it off, and the chart stand-in draws no description.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
