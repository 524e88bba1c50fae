/*
 * Stand-in for the natives of the app's "Player" library used by com.evvalia.mediautils.ImageUtils
 * (the other version's photo filter): opening an image and letting it go. An image "opens" when
 * its file can be read; the handle keeps its path until uninit. The filter renders
 * (createFilterShowAsARGBNative, getYUVDataNative) are not stood in for.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	char *path;
} iu_image;

JNIEXPORT jlong JNICALL Java_com_evvalia_mediautils_ImageUtils_initNative(JNIEnv *env, jobject thiz, jstring jpath) {
	if (jpath == NULL) {
		return 0;
	}
	const char *chars = (*env)->GetStringUTFChars(env, jpath, NULL);
	FILE *f = fopen(chars, "rb");
	iu_image *image = NULL;
	if (f != NULL) {
		fclose(f);
		image = calloc(1, sizeof(iu_image));
		image->path = strdup(chars);
	}
	(*env)->ReleaseStringUTFChars(env, jpath, chars);
	return (jlong) (intptr_t) image;
}

JNIEXPORT jint JNICALL Java_com_evvalia_mediautils_ImageUtils_uninitNative(JNIEnv *env, jobject thiz, jlong jni) {
	iu_image *image = (iu_image *) (intptr_t) jni;
	if (image == NULL) {
		return -1;
	}
	free(image->path);
	free(image);
	return 0;
}
