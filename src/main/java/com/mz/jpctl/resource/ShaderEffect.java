package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

import java.nio.charset.Charset;

/**
 * A shader read from the assets "shader/&lt;type&gt;.vert" and "shader/&lt;type&gt;.frag", where
 * type is the SHADER_TYPE name in lower case (e.g. shader/boss_hited.vert).
 */
public class ShaderEffect {
	protected GLSLShader shader;

	public ShaderEffect(Res.SHADER_TYPE type) {
		String base = "shader/" + type.name().toLowerCase();
		shader = new GLSLShader(text(base + ".vert"), text(base + ".frag"));
	}

	private static String text(String path) {
		return new String(Res.readAll(path), Charset.forName("UTF-8"));
	}

	public GLSLShader getShader() {
		return shader;
	}
}
