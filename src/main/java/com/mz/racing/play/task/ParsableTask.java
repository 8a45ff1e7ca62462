/*
 * Lets a task configure itself from an XML element's attributes.
 */
package com.mz.racing.play.task;

import org.xmlpull.v1.XmlPullParser;

public interface ParsableTask {
	/**
	 * 解析Task
	 */
	void parse(XmlPullParser parser);
}
