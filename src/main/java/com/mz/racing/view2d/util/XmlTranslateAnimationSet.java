/*
 * Builds an animation set from an XML resource: each translate element's android-namespace deltas
 * and duration become one TranslateAnimation. The deltas are multiplied by the DisplayScale
 * factors for the current context. Parsing happens once in the constructor, and the children share
 * the set's interpolator.
 */
package com.mz.racing.view2d.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.mz.gui.customview.DisplayScale;

import org.xmlpull.v1.XmlPullParser;

public class XmlTranslateAnimationSet extends AnimationSet {
	Context context;
	
	public XmlTranslateAnimationSet(Context context, int animationId) {
		// The true argument makes the children share the set's interpolator. The context must be
		// stored before loadFromResource, which reads it for resources and scaling.
		super(true);
		this.context = context;
		loadFromResource(animationId);
	}

	/**
	 * Field initializers run before the constructor body, so namespace is set before
	 * loadFromResource reads attributes with it.
	 */
	protected final String namespace = "http://schemas.android.com/apk/res/android";

	/**
	 * X deltas use the horizontal scale and Y deltas the vertical one. The duration is set on the
	 * whole set each time, so the last translate element parsed decides it.
	 */
	private void addTranslation(float fromX, float toX, float fromY, float toY,
			long duration) {
		fromX = fromX * DisplayScale.getScaleX(context);
		toX = toX * DisplayScale.getScaleX(context);
		fromY = fromY * DisplayScale.getScaleY(context);
		toY = toY * DisplayScale.getScaleY(context);
		this.addAnimation(new TranslateAnimation(fromX, toX, fromY, toY));
		this.setDuration(duration);
	}

	/**
	 * Walks events until END_DOCUMENT and calls next at the end of each pass. Any exception, such
	 * as a non-numeric value like a percentage failing parseFloat, ends parsing silently;
	 * translations added before it remain. The parser is closed in every case.
	 */
	private void loadFromResource(final int animationId) {
		XmlResourceParser parser = context.getResources().getXml(
				animationId);

		try {
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();

					if ("translate".equals(tagName)) {

						String fromXString = parser.getAttributeValue(namespace,
								"fromXDelta");
						float fromX = parseFloatOrZero(fromXString);

						String toXString = parser.getAttributeValue(namespace,
								"toXDelta");
						float toX = parseFloatOrZero(toXString);

						String fromYString = parser.getAttributeValue(namespace,
								"fromYDelta");
						float fromY = parseFloatOrZero(fromYString);

						String toYString = parser.getAttributeValue(namespace,
								"toYDelta");
						float toY = parseFloatOrZero(toYString);

						String durationString = parser.getAttributeValue(
								namespace, "duration");
						// The duration is parsed as a float and truncated, so 300.7 becomes 300.
						long duration = (long) parseFloatOrZero(durationString);
						this.addTranslation(fromX, toX, fromY, toY, duration);
					}
				}
				parser.next();
			}

		} catch (Exception ex) {
		} finally {
			parser.close();
		}
	}

	/**
	 * A missing attribute reads as 0. A non-numeric string throws NumberFormatException, which
	 * ends the caller's loop.
	 */
	private float parseFloatOrZero(String floatString) {
		if (floatString == null) {
			return 0;
		} else {
			return Float.parseFloat(floatString);
		}
	}
}
