/*
 * Scales every view with rate 0.3, then places the main screen's views as fractions of width and
 * height: the artist image centred near the top, three full-width labels stacked from mid-height,
 * and play and close buttons mirrored about the centre near the bottom. Each label reads the top
 * and height already set on the one above, so step order matters.
 */
package com.draritec.nextradio.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_main {
 
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		// Centring subtracts half the image's scaled width from the horizontal midpoint.
		views.get("imgartist").vw.setTop((int)((0.1d * height)));
views.get("imgartist").vw.setLeft((int)(((0.5d * width) - (views.get("imgartist").vw.getWidth() / 2.0d))));
		views.get("lblartist").vw.setTop((int)((0.5d * height) - (views.get("lblartist").vw.getHeight())));
views.get("lblartist").vw.setLeft((int)((0.02d * width)));
views.get("lblartist").vw.setWidth((int)((0.96d * width)));
views.get("lblartist").vw.setHeight((int)((0.039d * height)));
views.get("lblsong").vw.setTop((int)((views.get("lblartist").vw.getTop()) + ((views.get("lblartist").vw.getHeight()))));
views.get("lblsong").vw.setLeft((int)((0.02d * width)));
views.get("lblsong").vw.setWidth((int)((0.96d * width)));
views.get("lblsong").vw.setHeight((int)((0.0785d * height)));
// Starts a seventh of the song label's height above its bottom edge, so a 70-pixel label is
// overlapped by 10.
views.get("lblmesaje").vw.setTop((int)(((views.get("lblsong").vw.getTop()) + ((views.get("lblsong").vw.getHeight())))-(views.get("lblsong").vw.getHeight() / 7.0d)));
views.get("lblmesaje").vw.setLeft((int)((0.02d * width)));
views.get("lblmesaje").vw.setWidth((int)((0.96d * width)));
views.get("lblmesaje").vw.setHeight((int)((0.039d * height)));
views.get("btnplay").vw.setTop((int)((0.96d * height) - (views.get("btnplay").vw.getHeight())));
// With width 1000 and 100-pixel buttons, play starts at 363 and close at 536, leaving a 73-pixel
// gap.
views.get("btnplay").vw.setLeft((int)((((0.5d * width) - (views.get("btnplay").vw.getWidth() / 1.15d)) - (views.get("btnplay").vw.getWidth() / 2))));
views.get("btnclose").vw.setTop((int)((0.96d * height) - (views.get("btnclose").vw.getHeight())));
views.get("btnclose").vw.setLeft((int)((((0.5d * width) + (views.get("btnclose").vw.getWidth() / 1.15d)) - (views.get("btnclose").vw.getWidth() / 2))));

}
}
