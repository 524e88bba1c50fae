/*
 * Helpers shared by the stand-ins for the app's native "Player" library (player.c and
 * player_mediautils.c): reading little-endian numbers and an AVI's 'avih' header, copying bytes
 * between files, attaching a thread to the VM and calling back a Java object.
 */
#ifndef STAND_IN_H
#define STAND_IN_H

#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

static inline uint32_t stand_in_le32(const unsigned char *b) {
	return b[0] | ((uint32_t) b[1] << 8) | ((uint32_t) b[2] << 16) | ((uint32_t) b[3] << 24);
}

/* Whether a file's first 12 bytes are those of a RIFF AVI. */
static inline int stand_in_is_avi(const unsigned char *head) {
	return memcmp(head, "RIFF", 4) == 0 && memcmp(head + 8, "AVI ", 4) == 0;
}

/* Milliseconds from an 'avih' chunk (avih points at its name): microseconds per frame times frames. */
static inline int64_t stand_in_avih_duration_ms(const unsigned char *avih) {
	uint32_t usPerFrame = stand_in_le32(avih + 8);
	uint32_t frames = stand_in_le32(avih + 8 + 16);
	return (int64_t) ((uint64_t) usPerFrame * frames / 1000);
}

/* Copies from in to out: left bytes, or all up to the end of in when left < 0. */
static inline void stand_in_copy_bytes(FILE *in, FILE *out, long left) {
	char buf[65536];
	while (left != 0) {
		size_t want = left < 0 || left >= (long) sizeof(buf) ? sizeof(buf) : (size_t) left;
		size_t got = fread(buf, 1, want, in);
		if (got == 0) {
			break;
		}
		fwrite(buf, 1, got, out);
		if (left > 0) {
			left -= (long) got;
		}
	}
}

/* The calling thread's JNIEnv, attaching it first when it is not attached (then *attached is 1); NULL when that fails. */
static inline JNIEnv *stand_in_attach(JavaVM *vm, int *attached) {
	JNIEnv *env = NULL;
	*attached = 0;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) == JNI_EDETACHED) {
		if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) {
			return NULL;
		}
		*attached = 1;
	}
	return env;
}

static inline void stand_in_detach(JavaVM *vm, int attached) {
	if (attached) {
		(*vm)->DetachCurrentThread(vm);
	}
}

/*
 * Calls the void method name (of the given JNI signature) on target with the arguments that
 * follow; nothing when target is NULL. An exception it throws is printed and cleared.
 */
static inline void stand_in_callback(JNIEnv *env, jobject target, const char *name, const char *signature, ...) {
	if (target == NULL) {
		return;
	}
	jclass cls = (*env)->GetObjectClass(env, target);
	jmethodID method = (*env)->GetMethodID(env, cls, name, signature);
	if (method != NULL) {
		va_list args;
		va_start(args, signature);
		(*env)->CallVoidMethodV(env, target, method, args);
		va_end(args);
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, cls);
}

#endif
