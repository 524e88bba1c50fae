/*
 * Stand-in for the natives of the app's "Player" library used by com.evvalia.mediautils.ImageUtils
 * (the other version's photo filter): opening an image and letting it go. An image "opens" (a
 * non-zero handle) when its file can be read. The filter renders (createFilterShowAsARGBNative,
 * getYUVDataNative) are not stood in for, so nothing reads the handle.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jlong JNICALL Java_com_evvalia_mediautils_ImageUtils_initNative(JNIEnv *env, jobject thiz, jstring jpath) {
	if (jpath == NULL) {
		return 0;
	}
	const char *chars = (*env)->GetStringUTFChars(env, jpath, NULL);
	FILE *f = fopen(chars, "rb");
	(*env)->ReleaseStringUTFChars(env, jpath, chars);
	if (f == NULL) {
		return 0;
	}
	fclose(f);
	return 1;
}

JNIEXPORT jint JNICALL Java_com_evvalia_mediautils_ImageUtils_uninitNative(JNIEnv *env, jobject thiz, jlong jni) {
	return jni == 0 ? -1 : 0;
}
