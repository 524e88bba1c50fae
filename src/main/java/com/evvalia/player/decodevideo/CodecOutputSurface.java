/*
 * Turns decoded video frames into filtered RGBA pixels without any screen. The constructor makes
 * an EGL pbuffer and context current on the calling thread, plus an external texture wrapped in a
 * SurfaceTexture and a Surface the decoder renders into. Per frame the caller runs awaitNewImage,
 * which blocks until onFrameAvailable signals through a shared lock and then latches the frame;
 * drawImage, which renders one quad through the filter shader into the pbuffer; and getRGBAData,
 * which reads the pbuffer into one reused direct buffer. initFilter must come before drawImage,
 * and release tears down EGL and both surfaces.
 */
package com.evvalia.player.decodevideo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.Surface;

import com.evvalia.tools.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Off-screen output of the video decoder: the decoder renders into getSurface(), drawImage draws
 * the frame through a colour-matrix filter that blends a bitmap (title or tail) in the given
 * colour, and getRGBAData reads the result back as RGBA bytes.
 */
@SuppressLint("NewApi")
public class CodecOutputSurface implements SurfaceTexture.OnFrameAvailableListener {

	private static final String TAG = "CodecOutputSurface";
	/**
	 * Longest time awaitNewImage blocks for one frame before throwing, in milliseconds.
	 */
	private static final long FRAME_TIMEOUT_MS = 2500;

	/**
	 * Colour matrices by filter number (the numbers VideoEdit hands the decoder); rows of four give
	 * one output channel as a weighted sum of r, g, b and a.
	 */
	private static final float[] MATRIX_NONE = { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
	/**
	 * A mid-grey pixel (0.5, 0.5, 0.5, 1) becomes red 0.5 × (0.393 + 0.769 + 0.189) ≈ 0.68, green
	 * ≈ 0.60 and blue ≈ 0.47; results above 1 are clamped when written to the RGBA8 pbuffer.
	 */
	private static final float[] MATRIX_SEPIA = { 0.393f, 0.769f, 0.189f, 0f, 0.349f, 0.686f, 0.168f, 0f,
			0.272f, 0.534f, 0.131f, 0f, 0f, 0f, 0f, 1f };
	/**
	 * Every output channel gets the same weighted sum, so colour is lost; the weights add to 1, so
	 * white stays white.
	 */
	private static final float[] MATRIX_GRAYSCALE = { 0.3f, 0.59f, 0.11f, 0f, 0.3f, 0.59f, 0.11f, 0f,
			0.3f, 0.59f, 0.11f, 0f, 0f, 0f, 0f, 1f };
	/**
	 * The fourth weight in each row multiplies the pixel's alpha, so while alpha is 1 it acts as a
	 * constant offset: grey 0.5 gives red 1.7 × 0.5 + 0.05 + 0.05 − 73/255 ≈ 0.66.
	 */
	private static final float[] MATRIX_LOMO = { 1.7f, 0.1f, 0.1f, -73f / 255, 0f, 1.7f, 0.1f, -73f / 255,
			0f, 0.1f, 1.6f, -73f / 255, 0f, 0f, 0f, 1f };
	/**
	 * Scales the three channels by different amounts with no mixing between them.
	 */
	private static final float[] MATRIX_JIUHONG = { 1.2f, 0f, 0f, 0f, 0f, 0.9f, 0f, 0f, 0f, 0f, 0.8f, 0f, 0f, 0f, 0f, 1f };
	/**
	 * Negative weights take one channel away from another; results below 0 are clamped to 0 on
	 * output.
	 */
	private static final float[] MATRIX_LANDIAO = { 2.1f, -1.4f, 0.6f, -31f / 255, -0.3f, 2.0f, -0.3f, -31f / 255,
			-1.1f, -0.2f, 2.6f, -31f / 255, 0f, 0f, 0f, 1f };
	/**
	 * Every channel is scaled by 0.9 and raised by 63/255, so black becomes about 0.25 and white
	 * about 1.15, clamped to 1.
	 */
	private static final float[] MATRIX_ROMANTIC = { 0.9f, 0f, 0f, 63f / 255, 0f, 0.9f, 0f, 63f / 255,
			0f, 0f, 0.9f, 63f / 255, 0f, 0f, 0f, 1f };
	/**
	 * Raises green by a tenth and lowers red and blue by a tenth.
	 */
	private static final float[] MATRIX_QINGNING = { 0.9f, 0f, 0f, 0f, 0f, 1.1f, 0f, 0f, 0f, 0f, 0.9f, 0f, 0f, 0f, 0f, 1f };

	/**
	 * Two triangles as a strip covering clip space from -1 to 1, in the order bottom-left,
	 * bottom-right, top-left, top-right.
	 */
	private static final float[] QUAD = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	/**
	 * Frame coordinates in the same vertex order; they pass through the SurfaceTexture's transform
	 * before sampling.
	 */
	private static final float[] TEXTURE_COORDS = { 0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f };
	/**
	 * t runs opposite to the quad because texImage2D stores the bitmap's top row at t = 0; giving
	 * t = 1 to the bottom vertices draws the bitmap upright.
	 */
	private static final float[] BITMAP_COORDS = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

	/**
	 * uFlip multiplies only y, so -1 mirrors the output top to bottom; frame and overlay flip
	 * together because both ride on the same vertices.
	 */
	private static final String VERTEX_SHADER = "uniform mat4 uSTMatrix;\n"
			+ "uniform float uFlip;\n"
			+ "attribute vec4 aPosition;\n"
			+ "attribute vec4 aTextureCoord;\n"
			+ "attribute vec4 aBitmapCoord;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "varying vec2 vBitmapCoord;\n"
			+ "void main() {\n"
			+ "    gl_Position = vec4(aPosition.x, aPosition.y * uFlip, aPosition.z, aPosition.w);\n"
			+ "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
			+ "    vBitmapCoord = aBitmapCoord.xy;\n"
			+ "}\n";

	/**
	 * The frame is multiplied as a row vector by the colour matrix; with the arrays uploaded
	 * column-major and untransposed, each group of four array values gives one output channel. The
	 * overlay's alpha times uMixPercent sets how far each pixel moves toward uRgb: alpha 1 and mix
	 * 0.5 take a red of 0.2 to 0.6 when uRgb red is 1. Output alpha comes from the filtered frame,
	 * not the overlay.
	 */
	private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "varying vec2 vBitmapCoord;\n"
			+ "uniform samplerExternalOES sTexture;\n"
			+ "uniform sampler2D sBitmap;\n"
			+ "uniform mat4 uColorMatrix;\n"
			+ "uniform float uMixPercent;\n"
			+ "uniform vec3 uRgb;\n"
			+ "void main() {\n"
			+ "    vec4 color = texture2D(sTexture, vTextureCoord) * uColorMatrix;\n"
			+ "    vec4 overlay = texture2D(sBitmap, vBitmapCoord);\n"
			+ "    gl_FragColor = vec4(mix(color.rgb, uRgb, overlay.a * uMixPercent), color.a);\n"
			+ "}\n";

	/**
	 * Size of the pbuffer and of every read-back, fixed for the object's life.
	 */
	private final int mWidth;
	private final int mHeight;

	/**
	 * The handles start at their NO_ values, and release checks the display against its NO_ value
	 * before any EGL teardown.
	 */
	private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
	private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
	private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

	private SurfaceTexture mSurfaceTexture = null;
	private Surface mSurface = null;
	/**
	 * Name of the external texture the SurfaceTexture fills; -1 until the constructor makes it.
	 */
	private int mTextureId = -1;
	/**
	 * -1 means no bitmap texture exists; drawImage then binds texture 0 and forces the mix to 0.
	 */
	private int mBitmapTextureId = -1;

	/**
	 * Guards mFrameAvailable between the frame callback and awaitNewImage, which may run on
	 * different threads.
	 */
	private final Object mFrameSyncObject = new Object();
	private boolean mFrameAvailable = false;

	private int mProgram = 0;
	private float[] mColorMatrix = MATRIX_NONE;
	private float mMixPercent = 0f;
	/**
	 * Overlay colour in 0..1 per channel; white until setRgb is called.
	 */
	private float[] mRgb = { 1f, 1f, 1f };
	private Bitmap mBitmap = null;
	/**
	 * Set by setBitmap so that the upload happens in drawImage, on the thread that holds the GL
	 * context.
	 */
	private boolean mBitmapChanged = false;
	/**
	 * Filled from the SurfaceTexture on every draw; it maps the quad's coordinates onto the
	 * latched frame.
	 */
	private final float[] mSTMatrix = new float[16];

	/**
	 * One buffer reused by every read-back, so each getRGBAData call overwrites what the previous
	 * caller received.
	 */
	private ByteBuffer mPixelBuffer = null;

	/**
	 * Makes an EGL pbuffer of the given size current on the calling thread; every other call must
	 * come from that thread.
	 */
	public CodecOutputSurface(int width, int height) {
		// Zero or negative sizes are refused before any EGL work starts.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("bad size " + width + "x" + height);
		}
		mWidth = width;
		mHeight = height;
		// EGL must be current before the texture calls below, since they act on the current
		// context.
		setupEgl();
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		mTextureId = textures[0];
		// Decoder frames arrive as an external image, which binds only to the external target and
		// is sampled through samplerExternalOES.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		mSurfaceTexture = new SurfaceTexture(mTextureId);
		// The listener is attached before the Surface exists, so no frame the decoder renders goes
		// unsignalled.
		mSurfaceTexture.setOnFrameAvailableListener(this);
		mSurface = new Surface(mSurfaceTexture);
		// Four bytes per pixel for RGBA: 1280 × 720 needs 3,686,400 bytes.
		mPixelBuffer = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
		// The byte order matters only to callers that read multi-byte values; glReadPixels writes
		// single bytes.
		mPixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	private void setupEgl() {
		mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		// eglInitialize writes the major and minor version into the two slots of one array.
		if (mEglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
			throw new RuntimeException("unable to initialize EGL14");
		}
		// An 8-bit RGBA, ES 2 config that supports pbuffers; only the first match is requested.
		int[] attributes = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		if (!EGL14.eglChooseConfig(mEglDisplay, attributes, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
			throw new RuntimeException("unable to find an RGBA pbuffer config");
		}
		int[] contextAttributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
		// No shared context; the attribute list asks for ES 2 to match the shaders.
		mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
		if (mEglContext == null || mEglContext == EGL14.EGL_NO_CONTEXT) {
			throw new RuntimeException("null context");
		}
		// The pbuffer has exactly the requested size, so glReadPixels on it returns width × height
		// pixels.
		int[] surfaceAttributes = { EGL14.EGL_WIDTH, mWidth, EGL14.EGL_HEIGHT, mHeight, EGL14.EGL_NONE };
		mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0], surfaceAttributes, 0);
		if (mEglSurface == null || mEglSurface == EGL14.EGL_NO_SURFACE) {
			throw new RuntimeException("surface was null");
		}
		// Both drawImage and getRGBAData work on this pbuffer through the context made current
		// here.
		if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
			throw new RuntimeException("eglMakeCurrent failed");
		}
	}

	public Surface getSurface() {
		return mSurface;
	}

	/**
	 * Builds the filter program; nothing is drawn before this.
	 */
	public void initFilter() {
		// Builds only once; if linking fails mProgram stays 0, so a later call tries again.
		if (mProgram == 0) {
			mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		}
	}

	/**
	 * The bitmap is uploaded on the next drawImage.
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mBitmapChanged = true;
	}

	/**
	 * 0..255 per channel, turned into the shader's 0..1.
	 */
	public void setRgb(int[] rgb) {
		// Needs at least three entries: {255, 128, 0} becomes {1.0, about 0.502, 0.0}.
		mRgb = new float[] { rgb[0] / 255.0f, rgb[1] / 255.0f, rgb[2] / 255.0f };
	}

	/**
	 * 0 shows the plain frame; 1 paints the bitmap's opaque parts fully in the set colour.
	 */
	public void setMixPercent(float mixPercent) {
		// Stored as given; drawImage passes it on only while a bitmap texture exists, and the
		// shader multiplies it by the overlay alpha.
		mMixPercent = mixPercent;
	}

	/**
	 * Unknown filter numbers leave the colours as they are.
	 */
	public void setColorMatrix(int filter) {
		// The accepted numbers are 5, 6, 8, 10, 11, 12 and 14; for example 7 or 0 selects the
		// identity matrix.
		switch (filter) {
		case 5:
			mColorMatrix = MATRIX_SEPIA;
			break;
		case 6:
			mColorMatrix = MATRIX_GRAYSCALE;
			break;
		case 8:
			mColorMatrix = MATRIX_LOMO;
			break;
		case 10:
			mColorMatrix = MATRIX_JIUHONG;
			break;
		case 11:
			mColorMatrix = MATRIX_LANDIAO;
			break;
		case 12:
			mColorMatrix = MATRIX_ROMANTIC;
			break;
		case 14:
			mColorMatrix = MATRIX_QINGNING;
			break;
		default:
			mColorMatrix = MATRIX_NONE;
			break;
		}
	}

	/**
	 * Waits for the decoder's next frame, then latches it into the texture; throws when none
	 * arrives in time.
	 */
	public void awaitNewImage() {
		synchronized (mFrameSyncObject) {
			// A fixed deadline rather than a fixed wait: if a wait wakes after 1000 ms with no
			// frame, the next wait lasts only the remaining 1500 ms.
			long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
			// A loop because wait can return without a notify, or with one that came before the
			// flag was set.
			while (!mFrameAvailable) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					throw new RuntimeException("frame wait timed out");
				}
				try {
					mFrameSyncObject.wait(left);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			// Cleared under the lock before latching, so a frame that arrives during
			// updateTexImage sets it again for the next call.
			mFrameAvailable = false;
		}
		// Runs outside the lock but on the GL thread; it replaces the external texture's content
		// with the newest frame.
		mSurfaceTexture.updateTexImage();
	}

	/**
	 * invert turns the picture upside down, so that the rows read back by getRGBAData start at the
	 * top.
	 */
	public void drawImage(boolean invert) {
		// Without initFilter there is no program, and the pbuffer keeps whatever it held before.
		if (mProgram == 0) {
			return;
		}
		if (mBitmapChanged) {
			mBitmapChanged = false;
			// Uploaded here because texture calls need the context, which belongs to the drawing
			// thread.
			uploadBitmap();
		}
		mSurfaceTexture.getTransformMatrix(mSTMatrix);
		GLES20.glViewport(0, 0, mWidth, mHeight);
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glUseProgram(mProgram);

		// The frame goes on unit 0 and the bitmap on unit 1; each sampler uniform receives the
		// unit number, not the texture name.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sTexture"), 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mBitmapTextureId < 0 ? 0 : mBitmapTextureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sBitmap"), 1);

		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uSTMatrix"), 1, false, mSTMatrix, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uColorMatrix"), 1, false, mColorMatrix, 0);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uFlip"), invert ? -1f : 1f);
		// With no bitmap texture the mix is forced to 0, so the result does not depend on what
		// texture 0 holds.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uMixPercent"), mBitmapTextureId < 0 ? 0f : mMixPercent);
		GLES20.glUniform3fv(GLES20.glGetUniformLocation(mProgram, "uRgb"), 1, mRgb, 0);

		// Each attribute takes two floats per vertex; the shader's vec4 attributes get 0 for z and
		// 1 for w.
		bindAttribute("aPosition", QUAD);
		bindAttribute("aTextureCoord", TEXTURE_COORDS);
		bindAttribute("aBitmapCoord", BITMAP_COORDS);
		// Four vertices as a strip make the two triangles of the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// Blocks until drawing is done, so the next getRGBAData reads the finished picture.
		GLES20.glFinish();
	}

	/**
	 * The last drawn picture, width x height x 4 bytes, positioned at its start.
	 */
	public ByteBuffer getRGBAData() {
		// Rewound before the read so pixels start at index 0, and after it so the caller reads
		// from the start.
		mPixelBuffer.rewind();
		// Rows arrive bottom row first, which is why drawImage can flip the picture.
		GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuffer);
		mPixelBuffer.rewind();
		return mPixelBuffer;
	}

	public void release() {
		if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
			// Unbinds the context from this thread first, so the surface and context are destroyed
			// now rather than kept while current.
			EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
			EGL14.eglDestroyContext(mEglDisplay, mEglContext);
			// Releases this thread's EGL state; terminate then frees the display's resources.
			EGL14.eglReleaseThread();
			EGL14.eglTerminate(mEglDisplay);
		}
		// Reset so that a second release skips the EGL block.
		mEglDisplay = EGL14.EGL_NO_DISPLAY;
		mEglContext = EGL14.EGL_NO_CONTEXT;
		mEglSurface = EGL14.EGL_NO_SURFACE;
		// The decoder's Surface is released before the SurfaceTexture behind it.
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		mBitmap = null;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		synchronized (mFrameSyncObject) {
			// The flag records the frame even when nobody is waiting yet; notifyAll wakes a thread
			// in awaitNewImage.
			mFrameAvailable = true;
			mFrameSyncObject.notifyAll();
		}
	}

	private void uploadBitmap() {
		// The old texture is deleted first, so setBitmap(null) or a recycled bitmap leaves no
		// overlay at all.
		if (mBitmapTextureId >= 0) {
			GLES20.glDeleteTextures(1, new int[] { mBitmapTextureId }, 0);
			mBitmapTextureId = -1;
		}
		if (mBitmap == null || mBitmap.isRecycled()) {
			return;
		}
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		mBitmapTextureId = textures[0];
		// Unit 1 is the unit drawImage binds the bitmap to.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mBitmapTextureId);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Uploads the bitmap's pixels and size into the bound texture; the Bitmap object stays
		// with the caller.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
	}

	private void bindAttribute(String name, float[] values) {
		int location = GLES20.glGetAttribLocation(mProgram, name);
		// A new direct buffer on each call; native order is needed because GL reads the floats as
		// the CPU stores them.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		// Stride 8 bytes is two 4-byte floats, so each array must hold two values per vertex.
		GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 8, buffer);
		GLES20.glEnableVertexAttribArray(location);
	}

	private static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
		// On link failure the program is deleted and 0 returned, which initFilter and drawImage
		// treat as not built.
		if (linkStatus[0] != GLES20.GL_TRUE) {
			Logger.logErrorMessage(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		// A failed shader is deleted and 0 returned; the link that follows then fails.
		if (compiled[0] == 0) {
			Logger.logErrorMessage(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}
}
