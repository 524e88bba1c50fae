/*
 * Draws video frames from an external OES texture through a shader that recolors each pixel with a
 * 4x4 color matrix, scales it by an intensity, and then blends it toward a flat RGB color wherever
 * a second, bitmap-backed texture is opaque. The constructors hand the shaders to the superclass
 * and look up every attribute and uniform location once. The setters only store values;
 * drawFrameFilter sends them to the GPU after the superclass's drawFrameFilter, so a setter's
 * effect shows on the next draw. The static float arrays are ready-made matrices for
 * setColorMatrix.
 */
package com.evvalia.decodevideo;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class FilterBase extends NewRender {
	/**
	 * Identity matrix. Each group of four floats holds the R, G, B and A weights for one output
	 * channel: the shader computes color * colorMatrix, and the upload is column-major, so output
	 * red is the dot product of the pixel with the first four values.
	 */
	public static final float mFilterColorMatrixNone[] = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
		0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
	
	/**
	 * Example: a white pixel (1,1,1,1) gives red 0.393+0.769+0.189 = 1.351, green 1.203 and blue
	 * 0.937. Values above 1 clamp when written to a normalized color buffer.
	 */
	public static final float mFilterSepiaMatrix[] = {0.393f, 0.769f, 0.189f, 0.0f, 0.349f, 0.686f, 0.168f, 0.0f,
		0.272f, 0.534f, 0.131f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};

	/**
	 * Every channel gets the same weighted sum. The weights add up to 1.0, so white stays white
	 * and a 0.5 gray stays 0.5.
	 */
	public static final float mFilterGrayscale[] = {0.3f, 0.59f, 0.11f, 0.0f, 0.3f, 0.59f, 0.11f, 0.0f,
		0.3f, 0.59f, 0.11f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};

	/**
	 * The fourth value in each of the first three groups multiplies alpha, so for an opaque pixel
	 * it adds a constant to that channel: here 73/255 ≈ 0.286.
	 */
	public static final float mFilterQuietlyElegant[] = {0.6f, 0.3f, 0.1f, 73.0f / 255,
		0.2f, 0.7f, 0.1f, 73.0f / 255,
		0.2f, 0.3f, 0.4f, 73.0f / 255,
		0.0f, 0.0f, 0.0f, 1.0f};

	/**
	 * A negative fourth value subtracts a constant (73/255 ≈ 0.286 for an opaque pixel) after the
	 * diagonal boosts each channel.
	 */
	public static final float mFilterLomoMatrix[] = {1.7f, 0.1f, 0.1f, -73.0f / 255,
		0.0f, 1.7f, 0.1f, -73.0f / 255,
		0.0f, 0.1f, 1.6f, -73.0f / 255,
		0.0f, 0.0f, 0.0f, 1.0f};

	public static final float mFilterGete[] = {1.9f, -0.3f, -0.2f, -87.0f / 255,
		-0.2f, 1.7f, -0.1f, -87.0f / 255,
		-0.1f, -0.6f, 2.0f, -87.0f / 255,
		0.0f, 0.0f, 0.0f, 1.0f};

	/**
	 * Only the diagonal is set, so each channel is scaled on its own with no mixing between
	 * channels and no offset.
	 */
	public static final float mFilterJiuHong[] = {1.2f, 0.0f, 0.0f, 0.0f,
		0.0f, 0.9f, 0.0f, 0.0f,
		0.0f, 0.0f, 0.8f, 0.0f,
		0.0f, 0.0f, 0.0f, 1.0f};

	public static final float mFilterLanDiao[] = {2.1f, -1.4f, 0.6f, -31.0f / 255,
		-0.3f, 2.0f, -0.3f, -31.0f / 255,
		-1.1f, -0.2f, 2.6f, -31.0f / 255,
		0.0f, 0.0f, 0.0f, 1.0f};

	public static final float mFilterRomantic[] = {0.9f, 0.0f, 0.0f, 63.0f / 255,
		0.0f, 0.9f, 0.0f, 63.0f / 255,
		0.0f, 0.0f, 0.9f, 63.0f / 255,
		0.0f, 0.0f, 0.0f, 1.0f};

	public static final float mFilterMengHuan[] = {0.8f, 0.3f, 0.1f, 46.5f / 255,
		0.1f, 0.9f, 0.0f, 46.5f / 255,
		0.1f, 0.3f, 0.7f, 46.5f / 255,
		0.0f, 0.0f, 0.0f, 1.0f};

	public static final float mFilterQingNing[] = {0.9f, 0.0f, 0.0f, 0.0f,
		0.0f, 1.1f, 0.0f, 0.0f,
		0.0f, 0.0f, 0.9f, 0.0f,
		0.0f, 0.0f, 0.0f, 1.0f};

	/**
	 * STextureRender.setColorMatrix reads these ids. Ids 1 to 4 leave the current matrix as it is.
	 * Ids with no case there, including 0 and 21 and up, select the identity matrix.
	 */
	public static final int FILTER_NONE = 0;
	public static final int FILTER_MONOCHROME = 1;
	public static final int FILTER_HAZE = 2;
	public static final int FILTER_SATURATION = 3;
	public static final int FILTER_SHARPNESS = 4;
	public static final int FILTER_SEPIA = 5;
	public static final int FILTER_GRAYSCALE = 6;
	public static final int FILTER_QUIETLYELEGANT = 7;
	public static final int FILTER_LOMOMATRIX = 8;
	public static final int FILTER_GETE = 9;
	public static final int FILTER_JIUHONG = 10;
	public static final int FILTER_LANDIAO = 11;
	public static final int FILTER_ROMANTC = 12;
	public static final int FILTER_MENGHUAN = 13;
	public static final int FILTER_QINGNING = 14;
	public static final int FILTER_ADD_TITLE = 21;
	public static final int FILTER_LOOKUP = 30;
	public static final int FILTER_SKETCH = 31;
	public static final int FILTER_LOMO = 32;

	public int mIntensityLocation;
	
	public int mFilterSecondTextureCoordinateAttribute;
	public int mFilterInputTextureUniform2;
	/**
	 * -1 means no second texture is loaded. setBitmap replaces the value, and destroy deletes the
	 * texture and sets it back to -1.
	 */
	public int mFilterSourceTexture2 = -1;

	/**
	 * 32 bytes in native order: eight floats, an x and y for each of four vertices, read as the
	 * second texture's coordinates.
	 */
	private ByteBuffer mTexture2CoordinatesBuffer;

	private Bitmap mBitmap;

	public static final String NO_FILTER_VERTEX_SHADER = "" +
			"uniform mat4 uMVPMatrix;\n" +
			"uniform mat4 uSTMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec4 aTextureCoord;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"    gl_Position = uMVPMatrix * aPosition;\n" +
			"    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
			"}\n";

	public static final String NO_FILTER_FRAGMENT_SHADER = "" +
			"precision mediump float;\n" +
			"#extension GL_OES_EGL_image_external : require\n" +
			"uniform samplerExternalOES sTexture;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
			"}\n";

	/**
	 * Positions pass through with no MVP or ST matrix, so the frame texture coordinates are used
	 * exactly as supplied.
	 */
	private static final String VERTEX_SHADER = "" +
			"attribute vec4 aPosition;\n" +
			"attribute vec4 aTextureCoord;\n" +
			"attribute vec4 inputTextureCoordinate2;\n" +
			" \n" +
			"varying highp vec2 vTextureCoord;\n" +
			"varying highp vec2 textureCoordinate2;\n" +
			" \n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = aPosition;\n" +
			"    vTextureCoord = aTextureCoord.xy;\n" +
			"    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
			"}";

	/**
	 * With mixturePercent 0.5 and a second-texture alpha of 1, each output RGB lies halfway
	 * between the recolored pixel and rgbIn. Where either factor is 0, the recolored pixel is
	 * unchanged. Intensity scales alpha as well as RGB, but the blend leaves alpha alone.
	 */
	private static final String FRAGEMENT_SHADER = "" +
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			" varying highp vec2 vTextureCoord;\n" +
			" varying highp vec2 textureCoordinate2;\n" +
			" uniform samplerExternalOES sTexture;\n" +
			" uniform sampler2D inputImageTexture2;\n" +
			" uniform lowp mat4 colorMatrix;\n" +
			" uniform lowp float intensity;\n" +
			" uniform lowp float mixturePercent;\n" +
			" uniform lowp vec3 rgbIn;\n" +
			" void main()\n" +
			" {\n" +
			"   mediump vec4 outputColor = texture2D(sTexture, vTextureCoord) * colorMatrix;\n" +
			"   mediump vec4 textureColor  = (intensity * outputColor);\n" +
			"   mediump vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
			"   gl_FragColor = vec4(mix(textureColor.rgb, rgbIn, textureColor2.a * mixturePercent), textureColor.a);\n" +
			" }";

	public int mMatrixLocation;
	private int mMixPercentLocation, mRgbLocation;

	private float mIntensity = 1.0f;

	private float mMixPercent;

	private float[] mRgb = { 1f, 1f, 1f };


	/**
	 * Starts with no visible change: full intensity, no blend, identity matrix. mRgb stays white
	 * until setRgb is called.
	 */
	public FilterBase() {
		this(VERTEX_SHADER, FRAGEMENT_SHADER);
		mIntensity = 1.0f;
		mMixPercent = 0.0f;
		mColorMatrix = mFilterColorMatrixNone;
	}

	/**
	 * Any shader pair passed here must declare inputTextureCoordinate2, inputImageTexture2,
	 * colorMatrix, intensity, mixturePercent and rgbIn, because each location is looked up. The
	 * GLES20 calls need a current GL context on the calling thread.
	 */
	public FilterBase(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
		// No rotation and no horizontal flip, with a vertical flip. This only fills a client-side
		// buffer, so it can run before the locations are fetched.
		setRotation(Rotation.NORMAL, false, true);

		mFilterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
		mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2"); // This does assume a name of "inputImageTexture2" for second input texture in the fragment shader
		GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);

		mMatrixLocation = GLES20.glGetUniformLocation(mProgram, "colorMatrix");
		checkLocation(mMatrixLocation, "colorMatrix");
		mIntensityLocation = GLES20.glGetUniformLocation(mProgram, "intensity");
		checkLocation(mIntensityLocation, "intensity");
		mMixPercentLocation = GLES20.glGetUniformLocation(mProgram, "mixturePercent");
		checkLocation(mMixPercentLocation, "mixPercent");
		mRgbLocation = GLES20.glGetUniformLocation(mProgram, "rgbIn");
		checkLocation(mRgbLocation, "rgbIn");
	}

	@Override
	public void destroy() {
		super.destroy();
		GLES20.glDeleteTextures(1, new int[]{mFilterSourceTexture2}, 0);
		mFilterSourceTexture2 = -1;
	}

	/**
	 * The array is kept by reference, so later changes to the caller's array appear on the next
	 * draw.
	 */
	private float[] mColorMatrix = mFilterColorMatrixNone;
	@Override
	public void drawFrameFilter() {
		super.drawFrameFilter();

		// Binding the second texture.
		GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
		// Unit 1 must match the value passed to glUniform1i below, because the sampler reads from
		// whichever unit index it is given.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
		GLES20.glUniform1i(mFilterInputTextureUniform2, 1);
		// Rewinding makes glVertexAttribPointer read from the first coordinate on every frame.
		mTexture2CoordinatesBuffer.position(0);
		GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
										   mTexture2CoordinatesBuffer);

		GLES20.glUniform1f(mMixPercentLocation, mMixPercent);
		GLES20.glUniform1f(mIntensityLocation, mIntensity);
		GLES20.glUniformMatrix4fv(mMatrixLocation, 1, false, mColorMatrix, 0);
		GLES20.glUniform3fv(mRgbLocation, 1, mRgb, 0);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Selects unit 1, the unit drawFrameFilter samples the second texture from, before the
		// bitmap is loaded.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		mFilterSourceTexture2 = OpenGlUtils.loadTexture(mBitmap, -1, false);
	}

	public void setColorMatrix (float[] cm) {
		mColorMatrix = cm;
	}
	public void setMixPercent (float mMixPercent) {
		this.mMixPercent = mMixPercent;
	}
	/**
	 * Converts 0–255 channel values to the 0–1 range the shader expects, e.g. {255, 128, 0}
	 * becomes {1.0, 0.502, 0.0}. The colors array needs at least three entries.
	 */
	public void setRgb(int[] colors) {
		mRgb = new float[3];
		mRgb[0] = colors[0] / 255.0f;
		mRgb[1] = colors[1] / 255.0f;
		mRgb[2] = colors[2] / 255.0f;
	}
	private void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		float[] mTextureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
		// 4 * 8 bytes holds the 8 coordinate floats that getRotation returns for four vertices.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer textureBuffer = byteBuffer.asFloatBuffer();
		textureBuffer.put(mTextureCords);
		textureBuffer.flip();
		mTexture2CoordinatesBuffer = byteBuffer;
	}
}
