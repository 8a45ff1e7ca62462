package com.mz.racing.play.particle.template;

import android.util.Xml;

import com.mz.racing.play.Race;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * One particle effect as described by a file of the assets "particle" folder. Its root element
 * gives poolSize (effects made ahead), duration (ms of one run) and loop.
 */
public class ParticleTemplate {
	private String name;
	private int poolSize;
	private long duration;
	private boolean loop;

	public void setName(String name) {
		this.name = name;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public long getDuration() {
		return duration;
	}

	public boolean isLoop() {
		return loop;
	}

	public void load(String fileName, Race race) {
		try {
			InputStream in = race.getGameContext().getAndroidContext().getAssets().open(fileName);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				parser.nextTag();
				poolSize = Integer.parseInt(parser.getAttributeValue(null, "poolSize"));
				duration = Long.parseLong(parser.getAttributeValue(null, "duration"));
				loop = Boolean.parseBoolean(parser.getAttributeValue(null, "loop"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("bad particle file: " + fileName, e);
		}
	}
}
