// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

/** Compiles nothing; keeps its sources and the uniforms set on it. */
public class GLSLShader {
	private static ShaderLocator locator;
	private final String vertex, fragment;
	private final Map<String, Object> uniforms = new HashMap<String, Object>();

	public GLSLShader(String vertex, String fragment) {
		this.vertex = vertex;
		this.fragment = fragment;
	}

	/** setShaderLocator */
	public static void a(ShaderLocator l) {
		locator = l;
	}

	public void setUniform(String name, float v) {
		uniforms.put(name, v);
	}

	public void setUniform(String name, int v) {
		uniforms.put(name, v);
	}

	public void setUniform(String name, SimpleVector v) {
		uniforms.put(name, new SimpleVector(v));
	}
}
