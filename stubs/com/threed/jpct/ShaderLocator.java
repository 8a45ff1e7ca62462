// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

import android.content.res.Resources;

import java.io.IOException;

/** Finds shader sources; the stand-in serves none of its own. */
public class ShaderLocator {
	private Resources res;
	private int zipId;

	public ShaderLocator() {
	}

	public ShaderLocator(Resources res, int zipId) {
		this.res = res;
		this.zipId = zipId;
	}

	/** getShaderCode */
	public String a(String path) throws IOException {
		return null;
	}
}
