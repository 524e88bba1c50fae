/*
 * Stand-in for the natives of the app's "Player" library used by com.evvalia.mediautils.ImageUtils
 * (the other version's photo filter): opening an image, rendering it and letting it go. An image
 * "opens" when its file can be read; the handle keeps its path until uninit. The render
 * (createFilterShowAsARGBNative) applies no filter: it gives the photo's own pixels, decoded by
 * android.graphics.BitmapFactory, as A,R,G,B bytes with its width and height. getYUVDataNative is
 * not stood in for.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jlong JNICALL Java_com_evvalia_mediautils_ImageUtils_initNative(JNIEnv *env, jobject thiz, jstring jpath) {
	if (jpath == NULL) {
		return 0;
	}
	const char *chars = (*env)->GetStringUTFChars(env, jpath, NULL);
	FILE *f = fopen(chars, "rb");
	char *path = NULL;
	if (f != NULL) {
		fclose(f);
		path = strdup(chars);
	}
	(*env)->ReleaseStringUTFChars(env, jpath, chars);
	return (jlong) (intptr_t) path;
}

JNIEXPORT jint JNICALL Java_com_evvalia_mediautils_ImageUtils_uninitNative(JNIEnv *env, jobject thiz, jlong jni) {
	char *path = (char *) (intptr_t) jni;
	if (path == NULL) {
		return -1;
	}
	free(path);
	return 0;
}

JNIEXPORT jobject JNICALL Java_com_evvalia_mediautils_ImageUtils_createFilterShowAsARGBNative(JNIEnv *env, jobject thiz, jlong jni, jstring cfg) {
	const char *path = (const char *) (intptr_t) jni;
	if (path == NULL) {
		return NULL;
	}
	jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
	jmethodID decodeFile = (*env)->GetStaticMethodID(env, factory, "decodeFile", "(Ljava/lang/String;)Landroid/graphics/Bitmap;");
	jobject bitmap = (*env)->CallStaticObjectMethod(env, factory, decodeFile, (*env)->NewStringUTF(env, path));
	if (bitmap == NULL) {
		return NULL;
	}
	jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
	jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
	jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
	jintArray pixels = (*env)->NewIntArray(env, width * height);
	(*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
			pixels, 0, width, 0, 0, width, height);

	/* Each ARGB int becomes its four bytes, alpha first, as BitmapUtils.bytesToBitmap reads them. */
	jbyteArray data = (*env)->NewByteArray(env, width * height * 4);
	jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	for (jint i = 0; i < width * height; i++) {
		bytes[i * 4] = (jbyte) (argb[i] >> 24);
		bytes[i * 4 + 1] = (jbyte) (argb[i] >> 16);
		bytes[i * 4 + 2] = (jbyte) (argb[i] >> 8);
		bytes[i * 4 + 3] = (jbyte) argb[i];
	}
	(*env)->ReleaseByteArrayElements(env, data, bytes, 0);
	(*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);

	jclass rgbClass = (*env)->FindClass(env, "com/evvalia/mediautils/ImageUtils$RGBData");
	jobject rgb = (*env)->NewObject(env, rgbClass, (*env)->GetMethodID(env, rgbClass, "<init>", "()V"));
	(*env)->SetObjectField(env, rgb, (*env)->GetFieldID(env, rgbClass, "data", "[B"), data);
	(*env)->SetIntField(env, rgb, (*env)->GetFieldID(env, rgbClass, "width", "I"), width);
	(*env)->SetIntField(env, rgb, (*env)->GetFieldID(env, rgbClass, "height", "I"), height);
	return rgb;
}
