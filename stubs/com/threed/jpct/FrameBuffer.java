// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

/** Draws nothing; keeps its size. */
public class FrameBuffer {
	private final int width, height;

	/** the OpenGL ES 2.0 frame buffer */
	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** getWidth / getHeight */
	public int d() {
		return width;
	}

	public int e() {
		return height;
	}

	public void clear(RGBColor color) {
	}

	public void clearZBufferOnly() {
	}

	public void display() {
	}

	public void dispose() {
	}

	/** blit */
	public void a(Texture t, int srcX, int srcY, int destX, int destY, int srcW, int srcH, int destW, int destH,
			int transValue, boolean additive) {
	}
}
