/*
 * When an asynchronous load task finishes, builds a GLSL shader and then walks the paths in
 * Util.modelPaths. For each path it stores the model found in Res.models into Util.models at the
 * same index, then applies textures and placement. Paths with no loaded model are skipped, and
 * only index 0 receives the shader.
 */
package com.mz.racing.view2d.util;

import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.resource.Res;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

class ShaderSetupListener implements AsyncLoading.OnFinishListener {

	@Override
	public void onFinish(AsyncLoading.LoadTask task) {
		 // The vertex shader lights each vertex from at most the first two lights, even though the
		 // light uniforms have room for eight. Each light adds diffuse plus specular terms scaled
		 // by 1/(1+distance*attenuation), and only when the surface faces the light. The fragment
		 // shader multiplies texture 0 by that color, and multiplies again by texture 1 plus 0.75,
		 // capped at 1. A second-texture texel of 0.25 thus leaves the first texture unchanged,
		 // while 0 darkens it to 0.75. Alpha comes from the second texture alone.
		 GLSLShader shader = new GLSLShader(
				 "uniform mat4 modelViewMatrix;" +
				 "uniform mat4 modelViewProjectionMatrix; " +
				 "uniform mat4 textureMatrix;" +
				 "uniform vec4 additionalColor;" +
				 "uniform vec4 ambientColor;" +
				 "uniform float shininess;" +
				 "uniform int lightCount;" +
				 "uniform vec3 lightPositions[8];" +
				 "uniform vec3 diffuseColors[8];" +
				 "uniform vec3 specularColors[8];" +
				 "uniform float attenuation[8];" +
				 "" +
				 "attribute vec4 position; " + 
				 "attribute vec3 normal;" +
				 "attribute vec2 texture0;" +
				 "attribute vec2 texture1;" +
				 
				 "varying vec2 texCoord[2];" +
				 "varying vec4 vertexColor; " +

				 "void main() {" +
				 "  vec4 vertexPos = modelViewMatrix * position;" +
				 "  texCoord[0] = (textureMatrix * vec4(texture0, 0, 1)).xy;" +
				 "  texCoord[1] = texture1;" +
				 "  vertexColor = ambientColor + additionalColor;" +
				 "  if (lightCount>0) {" +
				 "    vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;" +
				 "    float angle = dot(normalEye, normalize(lightPositions[0] - vertexPos.xyz));" +
				 "    if (angle > 0.0) {" +
				 "      vertexColor += vec4((diffuseColors[0] * angle + specularColors[0] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[0] - vertexPos.xyz)*attenuation[0])), 1);" +
				 "    }" +
				 "    if (lightCount>1) {" +
				 "      angle = dot(normalEye, normalize(lightPositions[1] - vertexPos.xyz));" +
				 "      if (angle > 0.0) {" +
				 "        vertexColor += vec4((diffuseColors[1] * angle + specularColors[1] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[1] - vertexPos.xyz)*attenuation[1])), 1);" +
				 "      }" +
				 "    }" +
				 "  }" +
				 "  gl_Position = modelViewProjectionMatrix * position;" +
				 " }",
				 "precision mediump float;" +
				 "uniform sampler2D textureUnit0;" +
				 "uniform sampler2D textureUnit1;" +
				 "uniform int blendingMode[2];" +
				 "varying vec2 texCoord[2];"
				 + "varying vec4 vertexColor;"
				 + "void main() {"
				 + "  vec4 cor1" + " = texture2D(textureUnit0, texCoord" + "[0]) *" + " vertexColor;" 
				 + "  vec4 cor2 = texture2D(textureUnit1, texCoord[1]) + 0.75 ;" 
				// min para nao saturar as cores, limite 1
				 + "  gl_FragColor = vec4(min(cor1.rgb * cor2.rgb, vec3(1,1,1) ), cor2.a);"
				 + "}");

		// Util.models is written at every index of Util.modelPaths, so it must be at least as
		// long.
		for (int index = 0; index < Util.modelPaths.length; index++) {
			Util.models[index] = Res.models.get(Util.modelPaths[index]);
			
			if (Util.models[index] != null) {
				
				// Index 0 gets its texture and the shader only when the TextureManager lookup on
				// its texture path returns something other than -1. Every other index gets its
				// texture without that check.
				if (index == 0) {
					if (TextureManager.getInstance().d(Util.texturePaths[index]) != -1) {
					
						Util.models[index].b(Util.texturePaths[index]);
						Util.models[index].setShader(shader);
					}
				} else {
					// Indices 4 and 5 derive a vector from the models at indices 2 and 3. The loop
					// ascends, so those entries are already filled, but a null entry there throws
					// NullPointerException.
					if (index == 4 || index == 5) {
						SimpleVector v = Util.models[index - 2].I();
						
						v.m(Util.models[index].I());
						Util.models[index].a(v);
					}
					Util.models[index].b(Util.texturePaths[index]);
				}
				
				// The ditai.ser path is left unchanged here. BACKGROUND_PLANE receives
				// Util.offsetBack, and all other models receive SimpleVector.a().
				if (!Util.modelPaths[index].equals("garage/models/ditai.ser")) {
					if(Util.modelPaths[index].equals("BACKGROUND_PLANE"))
						Util.models[index].j(Util.offsetBack);
					else
						Util.models[index].j(SimpleVector.a());
				}
				
				// Every non-null model receives these two calls, whatever its index.
				Util.models[index].b(true);
				Util.models[index].d(false);
				
			}
		}
	
		
	}
	
}
