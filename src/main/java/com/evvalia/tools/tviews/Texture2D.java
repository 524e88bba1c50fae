/*
 * Holds one OpenGL ES 1.x texture and draws it as a full-viewport quad. Image data comes from a
 * raw RGB byte buffer stored by setBuffer and uploaded by uploadBuffer, from a Bitmap padded to
 * power-of-two sides, or from luminance pixels. Each upload deletes the previous texture and
 * generates a new one, and release deletes it again. The coordinate fields, set by setCoords or
 * shifted by translate, pick the part of the texture the quad shows, together with maxU and maxV.
 */
package com.evvalia.tools.tviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture2D {
	private boolean debug = true;
	private String tag = "Texture2D";

	public FloatBuffer vertexBuffer;

	/**
	 * These eight values are the texture coordinates of the quad's corners in drawQuad order:
	 * bottom-left (coordX0, coordY0), bottom-right (coordX1, coordY1), top-left (translateX,
	 * translateY) and top-right (scaleX, scaleY). The defaults map the full unit square.
	 */
	private float translateX = 0f;
	private float translateY = 1f;
	private float scaleX = 1.f;
	private float scaleY = 1.f;
	private float coordX0 = 0.f;
	private float coordY0 = 0.f;
	private float coordX1 = 1.f;
	private float coordY1 = 0.f;

	private int imageWidth = 0;
	private int imageHeight = 0;

	private int textureWidth = 0;
	private int textureHeight = 0;

	/**
	 * Fraction of the texture that holds image data. drawQuad multiplies the right and top
	 * coordinates by these, so a maxU of 0.5 shows the left half.
	 */
	private float maxU = 1.0f;
	private float maxV = 1.0f;
	/**
	 * setBuffer and uploadBuffer touch this only inside synchronized (this).
	 */
	public ByteBuffer buffer = null;
	long createdTime = System.currentTimeMillis();
	private Bitmap bitmap;
	private int textureId;
	/**
	 * Out-array for glGenTextures; textureId keeps the current texture name, and zero means none.
	 */
	int[] textureIds = new int[1];

	public int getStatus() {
		return 0;
	}

	public int nextPowerOfTwo(int a) {
		// Rounds up through the base-2 logarithm. For 300 the log is about 8.2, truncated to 8,
		// and 256 is below 300, so 512 is returned; for 256 the result is 256.
		int log2 = (int) (Math.log(a) / Math.log(2));
		return (1 << log2 >= a) ? (1 << log2) : (1 << (log2 + 1));
	}

	public int setBuffer(int w, int h, float maxu, float maxv, byte[] buf) {
		maxU = maxu;
		maxV = maxv;
		imageWidth = w;
		imageHeight = h;
		// uploadBuffer holds the same monitor for its whole upload, so the buffer cannot change in
		// the middle of one. ByteBuffer.wrap does not copy, so later writes to buf show up in the
		// next upload.
		synchronized (this) {
			if (buf != null) {
				buffer = ByteBuffer.wrap(buf);
			} else {
				buffer = null;
			}
		}
		return 0;
	}

	public FloatBuffer toFloatBuffer(float[] floats) {
		// A direct buffer in native byte order is what GL pointer calls need, at four bytes per
		// float. Each call also replaces the vertexBuffer field.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * floats.length);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(floats);
		vertexBuffer.position(0);
		return vertexBuffer;
	}

	public void translate(float dx, float dy) {
		// The shift is negated, then clamped so the right edge stays within 1 and the left edge
		// not below 0, and likewise for top and bottom. Example: from the defaults,
		// translate(-0.3, 0) gives dx 0.3, clamped to 1 - 1 = 0, so nothing moves.
		dx = -dx;

		if (dx > 0) {
			if (coordX1 + dx > 1.f) {
				dx = 1 - coordX1;
			}
		} else if (dx < 0) {
			if (translateX + dx < 0.f) {
				dx = -translateX;
			}
		}

		if (dy > 0) {
			if (scaleY + dy > 1.f) {
				dy = 1.f - scaleY;
			}
		} else if (dy < 0) {
			if (coordY0 + dy < 0.f) {
				dy = -coordY0;
			}
		}

		translateX += dx;
		translateY += dy;
		scaleX += dx;
		// The corners are then realigned: the left corners take translateX, the right corners
		// scaleX, the top corners translateY and the bottom corners coordY0.
		scaleY = translateY;
		coordX0 = translateX;
		coordY0 += dy;
		coordX1 = scaleX;
		coordY1 = coordY0;
	}

	public void setCoords(PointF c0, PointF c1, PointF v0, PointF v1) {
		coordX0 = c0.x;
		coordY0 = c0.y;
		coordX1 = c1.x;
		coordY1 = c1.y;
		translateX = v0.x;
		translateY = v0.y;
		scaleX = v1.x;
		scaleY = v1.y;

		if (debug)
			Log.e(tag, "===" + translateX + "===" + translateY + "===" + scaleX + "===" + scaleY + "===" + coordX0 + "===" + coordY0 + "===" + coordX1 + "===" + coordY1);
	}

	/**
	 * Frees the GL texture and recycles the padded copy made by uploadBitmap; the Bitmap passed in
	 * is left alone. It must run on the GL thread.
	 */
	public void release(GL10 gl) {
		if (textureId != 0) {
			int[] textureIds = new int[1];
			textureIds[0] = textureId;
			gl.glDeleteTextures(1, textureIds, 0);
			textureId = 0;
		}
		
		if (bitmap != null) {
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
			
			bitmap = null;
		}
	}

	/**
	 * Copies the image into the top-left of a bitmap with power-of-two sides, keeping alpha only
	 * if the source has it; for example 300x200 becomes 512x256.
	 */
	public void uploadBitmap(GL10 gl, Bitmap bitmap) {
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		textureHeight = nextPowerOfTwo(imageHeight);
		textureWidth = nextPowerOfTwo(imageWidth);
		Bitmap b = Bitmap.createBitmap(textureWidth, textureHeight, bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		c.drawBitmap(bitmap, 0, 0, null);
		this.bitmap = b;

		// upload texture
		if (textureId != 0) {
			gl.glDeleteTextures(1, textureIds, 0);
			textureId = 0;
		}
		if (textureId == 0) {
			gl.glGenTextures(1, textureIds, 0);
			textureId = textureIds[0];

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
	    	// GLUtils.texImage2D takes the format and type from the bitmap.
	    	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	/**
	 * Draws nothing when no byte buffer has been set.
	 */
	public void drawQuad(GL10 gl, float x, float y) {
		if (buffer == null)
			return;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		toFloatBuffer(new float[] { -0.5f, 0f, 0f, 0f, -0.5f, 0.5f, 0f, 0.5f });
		float[] texCoordArr;
		// Texture coordinates in the same corner order as vertexArr below; with the defaults they
		// are (0,0), (maxU,0), (0,maxV) and (maxU,maxV).
		texCoordArr = new float[] { coordX0, coordY0, maxU * (coordX1), coordY1, translateX, maxV * (translateY), maxU * scaleX, maxV * scaleY };
		FloatBuffer texCoordBuffer = toFloatBuffer(texCoordArr);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		float[] vertexArr = new float[] {
				// Bottom-Left
				-1.0f,// X
				-1.0f,// Y
				// Bottom-Right
				1.0f, // X
				-1.0f, // Y
				// Top-Left
				-1.0f, // X
				1.0f, // Y
				// Top-Right
				1.0f, // X
				1.0f, // Y
		};
		FloatBuffer vertexBuffer = toFloatBuffer(vertexArr);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		// A four-vertex strip makes two triangles covering the viewport. The states enabled above
		// are disabled again so that later drawing is unaffected.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * width and height must match the buffer. GL_RGB with unsigned bytes reads three bytes per
	 * pixel, so 640x480 needs 921600 bytes.
	 */
	public void uploadBuffer(GL10 gl, int width, int height) {
		synchronized (this) {
			if (buffer != null) {
				if (textureId != 0) {
					gl.glDeleteTextures(1, textureIds, 0);
					textureId = 0;
				}
				if (textureId == 0) {
					gl.glGenTextures(1, textureIds, 0);
					textureId = textureIds[0];
					gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
					gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, width, height, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, buffer);
				}
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			}
		}
	}

	/**
	 * Uses the same delete, generate and bind steps, but uploads single-channel GL_LUMINANCE bytes
	 * at one per pixel.
	 */
	public void uploadPixels(GL10 gl, int[] pixels, int width, int height) {
		// upload texture
		if (textureId != 0) {
			gl.glDeleteTextures(1, textureIds, 0);
			textureId = 0;
		}
		if (textureId == 0) {
			gl.glGenTextures(1, textureIds, 0);
			textureId = textureIds[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_LUMINANCE, width, height, 0, GL10.GL_LUMINANCE, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
