/*
 * Draws one planar YUV frame with OpenGL ES 2.0. buildProgram compiles the shader pair and looks
 * up its handles, buildTextures uploads the Y, U and V planes into three luminance textures, and
 * drawFrame binds them to this instance's three texture units and draws a quad. Every call needs a
 * current GL context, and drawFrame draws nothing before buildProgram. Instances with different
 * positions can share one context without clashing on texture units.
 */
package com.evvalia.player.view;

import android.opengl.GLES20;

import com.evvalia.tools.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * OpenGL ES 2.0 program that draws one YUV 4:2:0 frame from three luminance textures (Y, U, V)
 * onto a quad; texture units are picked by the number given to the constructor.
 */
public class GLProgram {

	private static final String TAG = "GLProgram";

	/**
	 * The full-screen quad, as a triangle strip.
	 */
	public static final float[] squareVertices = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };

	/**
	 * t runs opposite to the vertices, so the first row of each uploaded plane lands at the top of
	 * the quad.
	 */
	private static final float[] coordVertices = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };

	private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
			+ "attribute vec2 a_texCoord;\n"
			+ "varying vec2 tc;\n"
			+ "void main() {\n"
			+ "    gl_Position = vPosition;\n"
			+ "    tc = a_texCoord;\n"
			+ "}\n";

	/**
	 * Y is shifted by 16 and scaled while U and V are centred on 128: Y 235 gives (235 − 16) / 255
	 * × 1.164 ≈ 1.0, Y 16 gives 0, and U = V = 128 adds no colour.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "uniform sampler2D tex_y;\n"
			+ "uniform sampler2D tex_u;\n"
			+ "uniform sampler2D tex_v;\n"
			+ "varying vec2 tc;\n"
			+ "void main() {\n"
			+ "    vec4 c = vec4((texture2D(tex_y, tc).r - 16.0 / 255.0) * 1.164);\n"
			+ "    vec4 U = vec4(texture2D(tex_u, tc).r - 128.0 / 255.0);\n"
			+ "    vec4 V = vec4(texture2D(tex_v, tc).r - 128.0 / 255.0);\n"
			+ "    c += V * vec4(1.596, -0.813, 0, 0);\n"
			+ "    c += U * vec4(0, -0.392, 2.017, 0);\n"
			+ "    c.a = 1.0;\n"
			+ "    gl_FragColor = c;\n"
			+ "}\n";

	private final int mTextureUnitY;
	private final int mTextureUnitU;
	private final int mTextureUnitV;
	/**
	 * Sampler uniforms take the unit index, not the GL_TEXTUREn constant, so the index is kept as
	 * well.
	 */
	private final int mUnitIndexY;

	private int mProgram = 0;
	private int mPositionHandle = -1;
	private int mCoordHandle = -1;
	private int mYHandle = -1;
	private int mUHandle = -1;
	private int mVHandle = -1;
	private int mYTexture = -1;
	private int mUTexture = -1;
	private int mVTexture = -1;
	private int mVideoWidth = -1;
	private int mVideoHeight = -1;
	private boolean mIsProgramBuilt = false;

	private ByteBuffer mVertexBuffer = null;
	private ByteBuffer mCoordBuffer = null;

	/**
	 * position 0 uses texture units 0, 1 and 2; each further position moves up by three.
	 */
	public GLProgram(int position) {
		// Position 1 gives index 3, so units GL_TEXTURE3, GL_TEXTURE4 and GL_TEXTURE5.
		mUnitIndexY = position * 3;
		mTextureUnitY = GLES20.GL_TEXTURE0 + mUnitIndexY;
		mTextureUnitU = mTextureUnitY + 1;
		mTextureUnitV = mTextureUnitY + 2;
	}

	public boolean isProgramBuilt() {
		return mIsProgramBuilt;
	}

	public void buildProgram() {
		// Compiled once; the handles are looked up again on every call.
		if (mProgram <= 0) {
			mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		}
		mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
		mCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
		mYHandle = GLES20.glGetUniformLocation(mProgram, "tex_y");
		mUHandle = GLES20.glGetUniformLocation(mProgram, "tex_u");
		mVHandle = GLES20.glGetUniformLocation(mProgram, "tex_v");
		// The full-screen quad is used unless createBuffers has already set other vertices.
		if (mVertexBuffer == null) {
			createBuffers(squareVertices);
		}
		mIsProgramBuilt = true;
	}

	/**
	 * Keeps the vertices for the next drawFrame; the texture coordinates always span the frame.
	 */
	public void createBuffers(float[] vertices) {
		// Needs at least eight floats, two for each of the four vertices drawFrame draws.
		mVertexBuffer = toBuffer(vertices);
		if (mCoordBuffer == null) {
			mCoordBuffer = toBuffer(coordVertices);
		}
	}

	/**
	 * Uploads the three planes; the textures are made again when the frame size changes. The
	 * chroma planes are half the width and height of the luma plane.
	 */
	public void buildTextures(Buffer y, Buffer u, Buffer v, int width, int height) {
		// The first call always counts as a change, since the stored size starts at -1.
		boolean sizeChanged = (width != mVideoWidth) || (height != mVideoHeight);
		if (sizeChanged) {
			mVideoWidth = width;
			mVideoHeight = height;
		}
		// A 640 × 480 frame needs a 307,200-byte Y plane and 76,800 bytes each for U and V; odd
		// sizes round down, so 721 wide gives 360-wide chroma.
		mYTexture = uploadPlane(mYTexture, sizeChanged, y, width, height);
		mUTexture = uploadPlane(mUTexture, sizeChanged, u, width / 2, height / 2);
		mVTexture = uploadPlane(mVTexture, sizeChanged, v, width / 2, height / 2);
	}

	public void drawFrame() {
		// Draws nothing until buildProgram has run and a vertex buffer exists.
		if (!mIsProgramBuilt || mVertexBuffer == null) {
			return;
		}
		GLES20.glUseProgram(mProgram);

		// Rewound each time because GL reads a client buffer from its current position.
		mVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
		GLES20.glEnableVertexAttribArray(mPositionHandle);

		mCoordBuffer.position(0);
		GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
		GLES20.glEnableVertexAttribArray(mCoordHandle);

		GLES20.glActiveTexture(mTextureUnitY);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYTexture);
		// The three units are rebound on every draw, so instances at other positions leave these
		// bindings alone.
		GLES20.glUniform1i(mYHandle, mUnitIndexY);

		GLES20.glActiveTexture(mTextureUnitU);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUTexture);
		GLES20.glUniform1i(mUHandle, mUnitIndexY + 1);

		GLES20.glActiveTexture(mTextureUnitV);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mVTexture);
		GLES20.glUniform1i(mVHandle, mUnitIndexY + 2);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// Blocks until the GPU has finished the draw.
		GLES20.glFinish();

		// Left disabled so the next draw on this context starts without these arrays.
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glDisableVertexAttribArray(mCoordHandle);
	}

	private int uploadPlane(int texture, boolean sizeChanged, Buffer data, int width, int height) {
		// A new texture only on first use or a size change; otherwise the existing one is refilled
		// in place.
		if (texture < 0 || sizeChanged) {
			if (texture >= 0) {
				GLES20.glDeleteTextures(1, new int[] { texture }, 0);
			}
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			texture = textures[0];
		}
		// Binds on whichever unit is active; drawFrame later binds each texture to its own unit,
		// so that unit does not matter here.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		// Rows are tightly packed bytes: with the default alignment of 4, a 90-byte chroma row
		// from a 180-wide frame would be read as 92.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
				GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
		// Nearest when shrinking, linear when enlarging; clamping keeps edge samples from wrapping
		// to the opposite side.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return texture;
	}

	private static ByteBuffer toBuffer(float[] values) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		// The float view writes in the buffer's native order with a position of its own; the byte
		// buffer is rewound anyway before GL reads it.
		buffer.asFloatBuffer().put(values);
		buffer.position(0);
		return buffer;
	}

	private static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		int program = GLES20.glCreateProgram();
		// Zero means creation failed, and it is returned as is.
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, fragmentShader);
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			// A failed link is logged, the program deleted and 0 returned.
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Logger.logErrorMessage(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		// A zero shader is returned without compiling.
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				Logger.logErrorMessage(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}
}
