/*
 * Stand-in for the app's native "Player" library: the native side of com.evvalia.player.Player.
 * No decoding: a file or URL opens when it exists (an rtsp:// or http:// URL of the camera always
 * opens), a play thread moves the position in real time and calls back begin, playing (position
 * and duration) and end; capture writes a JPEG (the first frame of an MJPEG AVI, else a small
 * grey picture), recording copies the opened file. The duration of an AVI comes from its header
 * (microseconds per frame times frames), of a camera recording (an URL with "/playback/") it is
 * one minute; the camera's live stream (any other URL) has none (-1) and never ends.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#include "stand_in.h"

#define PLAY_BEGIN 0
#define PLAY_PLAYING 1
#define PLAY_END 2
#define STREAM_CAPTURE 0
#define STREAM_RECORD 1
#define DEFAULT_DURATION_MS 60000
#define TICK_MS 100

typedef struct {
	JavaVM *vm;
	jobject callback;
	pthread_mutex_t lock;
	pthread_cond_t wake;
	pthread_t thread;
	int thread_started;
	int stop;
	int opened;
	int playing;
	int recording;
	int decode_mode;
	int64_t duration;
	int64_t position;
	char url[4096];
	char record_path[4096];
} player_t;

/* A 16x9 grey baseline JPEG. */
static const unsigned char GREY_JPEG[] = {
	0xff, 0xd8, 0xff, 0xe0, 0x00, 0x10, 0x4a, 0x46, 0x49, 0x46, 0x00, 0x01, 0x02, 0x00, 0x00, 0x01,
	0x00, 0x01, 0x00, 0x00, 0xff, 0xdb, 0x00, 0x43, 0x00, 0x08, 0x06, 0x06, 0x07, 0x06, 0x05, 0x08,
	0x07, 0x07, 0x07, 0x09, 0x09, 0x08, 0x0a, 0x0c, 0x14, 0x0d, 0x0c, 0x0b, 0x0b, 0x0c, 0x19, 0x12,
	0x13, 0x0f, 0x14, 0x1d, 0x1a, 0x1f, 0x1e, 0x1d, 0x1a, 0x1c, 0x1c, 0x20, 0x24, 0x2e, 0x27, 0x20,
	0x22, 0x2c, 0x23, 0x1c, 0x1c, 0x28, 0x37, 0x29, 0x2c, 0x30, 0x31, 0x34, 0x34, 0x34, 0x1f, 0x27,
	0x39, 0x3d, 0x38, 0x32, 0x3c, 0x2e, 0x33, 0x34, 0x32, 0xff, 0xc0, 0x00, 0x0b, 0x08, 0x00, 0x09,
	0x00, 0x10, 0x01, 0x01, 0x11, 0x00, 0xff, 0xc4, 0x00, 0x1f, 0x00, 0x00, 0x01, 0x05, 0x01, 0x01,
	0x01, 0x01, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x02, 0x03, 0x04,
	0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0xff, 0xc4, 0x00, 0xb5, 0x10, 0x00, 0x02, 0x01, 0x03,
	0x03, 0x02, 0x04, 0x03, 0x05, 0x05, 0x04, 0x04, 0x00, 0x00, 0x01, 0x7d, 0x01, 0x02, 0x03, 0x00,
	0x04, 0x11, 0x05, 0x12, 0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07, 0x22, 0x71, 0x14, 0x32,
	0x81, 0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0, 0x24, 0x33, 0x62, 0x72,
	0x82, 0x09, 0x0a, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x25, 0x26, 0x27, 0x28, 0x29, 0x2a, 0x34, 0x35,
	0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4a, 0x53, 0x54, 0x55,
	0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6a, 0x73, 0x74, 0x75,
	0x76, 0x77, 0x78, 0x79, 0x7a, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89, 0x8a, 0x92, 0x93, 0x94,
	0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2,
	0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5, 0xc6, 0xc7, 0xc8, 0xc9,
	0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda, 0xe1, 0xe2, 0xe3, 0xe4, 0xe5, 0xe6,
	0xe7, 0xe8, 0xe9, 0xea, 0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8, 0xf9, 0xfa, 0xff, 0xda,
	0x00, 0x08, 0x01, 0x01, 0x00, 0x00, 0x3f, 0x00, 0x28, 0xa2, 0x8a, 0xff, 0xd9
};

static player_t *P(jlong handle) {
	return (player_t *) (intptr_t) handle;
}

static int64_t now_ms(void) {
	struct timeval tv;
	gettimeofday(&tv, NULL);
	return (int64_t) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static int is_url(const char *url) {
	return strncmp(url, "rtsp://", 7) == 0 || strncmp(url, "http://", 7) == 0;
}

static int is_live(const char *url) {
	return is_url(url) && strstr(url, "/playback/") == NULL;
}

/* Duration in ms from an AVI's main header, or -1. */
static int64_t avi_duration(const char *path) {
	unsigned char head[56];
	int64_t duration = -1;
	FILE *f = fopen(path, "rb");
	if (f == NULL) {
		return -1;
	}
	if (fread(head, 1, sizeof(head), f) == sizeof(head) && stand_in_is_avi(head) && memcmp(head + 24, "avih", 4) == 0) {
		duration = stand_in_avih_duration_ms(head + 24);
	}
	fclose(f);
	return duration;
}

/* The first "00dc" chunk (a JPEG in an MJPEG AVI), malloc'ed; NULL when there is none. */
static unsigned char *avi_first_frame(const char *path, size_t *length) {
	unsigned char *data = NULL;
	unsigned char window[8];
	size_t filled = 0;
	int c;
	FILE *f = fopen(path, "rb");
	if (f == NULL) {
		return NULL;
	}
	while ((c = fgetc(f)) != EOF) {
		if (filled < sizeof(window)) {
			window[filled++] = (unsigned char) c;
		} else {
			memmove(window, window + 1, sizeof(window) - 1);
			window[sizeof(window) - 1] = (unsigned char) c;
		}
		if (filled == sizeof(window) && memcmp(window, "00dc", 4) == 0) {
			uint32_t size = stand_in_le32(window + 4);
			if (size > 0 && size < 64 * 1024 * 1024) {
				data = malloc(size);
				if (data != NULL && fread(data, 1, size, f) == size && data[0] == 0xff && data[1] == 0xd8) {
					*length = size;
				} else {
					free(data);
					data = NULL;
				}
			}
			break;
		}
	}
	fclose(f);
	return data;
}

static int write_file(const char *path, const unsigned char *data, size_t length) {
	FILE *f = fopen(path, "wb");
	if (f == NULL) {
		return -1;
	}
	size_t written = fwrite(data, 1, length, f);
	fclose(f);
	return written == length ? 0 : -1;
}

static int copy_file(const char *from, const char *to) {
	FILE *in = fopen(from, "rb");
	FILE *out;
	if (in == NULL) {
		return -1;
	}
	out = fopen(to, "wb");
	if (out == NULL) {
		fclose(in);
		return -1;
	}
	stand_in_copy_bytes(in, out, -1);
	fclose(in);
	fclose(out);
	return 0;
}

static void play_callback(JNIEnv *env, player_t *p, int type, int64_t param, int64_t param1) {
	stand_in_callback(env, p->callback, "onPlayCallback", "(IJJ)V", type, (jlong) param, (jlong) param1);
}

static void stream_callback(JNIEnv *env, player_t *p, int type, const char *path) {
	jobject callback = p->callback;
	if (callback != NULL) {
		jstring jpath = (*env)->NewStringUTF(env, path);
		stand_in_callback(env, callback, "onStreamCallback", "(ILjava/lang/String;)V", type, jpath);
		(*env)->DeleteLocalRef(env, jpath);
	}
}

static void *play_thread(void *arg) {
	player_t *p = (player_t *) arg;
	int attached;
	JNIEnv *env = stand_in_attach(p->vm, &attached);
	int64_t last;
	int ended = 0;
	if (env == NULL) {
		return NULL;
	}
	play_callback(env, p, PLAY_BEGIN, 0, p->duration);
	last = now_ms();
	pthread_mutex_lock(&p->lock);
	while (!p->stop && !ended) {
		struct timespec until;
		int64_t wake = now_ms() + TICK_MS;
		until.tv_sec = wake / 1000;
		until.tv_nsec = (wake % 1000) * 1000000;
		pthread_cond_timedwait(&p->wake, &p->lock, &until);
		if (p->stop) {
			break;
		}
		int64_t now = now_ms();
		if (p->playing) {
			p->position += now - last;
			if (p->duration >= 0 && p->position >= p->duration) {
				p->position = p->duration;
				ended = 1;
			}
			int64_t position = p->position;
			int64_t duration = p->duration;
			pthread_mutex_unlock(&p->lock);
			play_callback(env, p, PLAY_PLAYING, position, duration);
			pthread_mutex_lock(&p->lock);
		}
		last = now;
	}
	if (ended) {
		p->playing = 0;
	}
	pthread_mutex_unlock(&p->lock);
	if (ended) {
		play_callback(env, p, PLAY_END, p->duration, p->duration);
	}
	stand_in_detach(p->vm, attached);
	return NULL;
}

static void stop_thread(player_t *p) {
	if (p->thread_started) {
		pthread_mutex_lock(&p->lock);
		p->stop = 1;
		pthread_cond_broadcast(&p->wake);
		pthread_mutex_unlock(&p->lock);
		if (pthread_equal(pthread_self(), p->thread)) {
			pthread_detach(p->thread);
		} else {
			pthread_join(p->thread, NULL);
		}
		p->thread_started = 0;
	}
}

static int stop_recording(JNIEnv *env, player_t *p) {
	if (!p->recording) {
		return -1;
	}
	p->recording = 0;
	if (!is_url(p->url) && copy_file(p->url, p->record_path) == 0) {
		stream_callback(env, p, STREAM_RECORD, p->record_path);
		return 0;
	}
	/* nothing to copy from a stream: an empty recording */
	write_file(p->record_path, (const unsigned char *) "", 0);
	stream_callback(env, p, STREAM_RECORD, p->record_path);
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_evvalia_player_Player_initNative(JNIEnv *env, jobject self) {
	player_t *p = calloc(1, sizeof(player_t));
	if (p == NULL) {
		return 0;
	}
	(*env)->GetJavaVM(env, &p->vm);
	pthread_mutex_init(&p->lock, NULL);
	pthread_cond_init(&p->wake, NULL);
	p->decode_mode = 1;
	p->duration = -1;
	return (jlong) (intptr_t) p;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_uninitNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	if (p == NULL) {
		return -1;
	}
	stop_thread(p);
	if (p->callback != NULL) {
		(*env)->DeleteGlobalRef(env, p->callback);
	}
	pthread_mutex_destroy(&p->lock);
	pthread_cond_destroy(&p->wake);
	free(p);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_setCallbackNative(JNIEnv *env, jobject self, jlong h, jobject listener) {
	player_t *p = P(h);
	if (p == NULL) {
		return -1;
	}
	if (p->callback != NULL) {
		(*env)->DeleteGlobalRef(env, p->callback);
	}
	p->callback = listener == NULL ? NULL : (*env)->NewGlobalRef(env, listener);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_openFileNative(JNIEnv *env, jobject self, jlong h, jstring jurl) {
	player_t *p = P(h);
	const char *url;
	int ret = -1;
	if (p == NULL || jurl == NULL) {
		return -1;
	}
	stop_thread(p);
	url = (*env)->GetStringUTFChars(env, jurl, NULL);
	if (strlen(url) < sizeof(p->url) && (is_url(url) || access(url, R_OK) == 0)) {
		int64_t duration = is_url(url) ? -1 : avi_duration(url);
		strcpy(p->url, url);
		p->duration = is_live(url) ? -1 : (duration > 0 ? duration : DEFAULT_DURATION_MS);
		p->position = 0;
		p->opened = 1;
		p->playing = 0;
		p->recording = 0;
		ret = 0;
	}
	(*env)->ReleaseStringUTFChars(env, jurl, url);
	return ret;
}

JNIEXPORT void JNICALL Java_com_evvalia_player_Player_startNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	if (p == NULL || !p->opened || p->thread_started) {
		return;
	}
	p->stop = 0;
	p->playing = 1;
	if (pthread_create(&p->thread, NULL, play_thread, p) == 0) {
		p->thread_started = 1;
	}
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_closeFileNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	if (p == NULL) {
		return -1;
	}
	stop_thread(p);
	if (p->recording) {
		stop_recording(env, p);
	}
	p->opened = 0;
	p->playing = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_playNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	if (p == NULL || !p->opened) {
		return -1;
	}
	pthread_mutex_lock(&p->lock);
	p->playing = 1;
	pthread_mutex_unlock(&p->lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_pauseNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	if (p == NULL || !p->opened) {
		return -1;
	}
	pthread_mutex_lock(&p->lock);
	p->playing = 0;
	pthread_mutex_unlock(&p->lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_seekToPositionNative(JNIEnv *env, jobject self, jlong h, jlong position) {
	player_t *p = P(h);
	if (p == NULL || !p->opened) {
		return -1;
	}
	pthread_mutex_lock(&p->lock);
	p->position = position < 0 ? 0 : (p->duration >= 0 && position > p->duration ? p->duration : position);
	pthread_mutex_unlock(&p->lock);
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_evvalia_player_Player_getVideoPositionNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	jlong position;
	if (p == NULL || !p->opened) {
		return 0;
	}
	pthread_mutex_lock(&p->lock);
	position = p->position;
	pthread_mutex_unlock(&p->lock);
	return position;
}

JNIEXPORT jlong JNICALL Java_com_evvalia_player_Player_getVideoDurationNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return (p == NULL || !p->opened) ? -1 : p->duration;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_Player_canSeekNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return p != NULL && p->opened && p->duration >= 0;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_Player_isPlayNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return p != NULL && p->opened && p->playing;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_Player_isReadyNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return p != NULL && p->opened;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_Player_isCurrentOpenFileNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return p != NULL && p->opened;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_Player_isRecordingNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return p != NULL && p->recording;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_Player_hasVideoNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return p != NULL && p->opened;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_Player_hasAudioNative(JNIEnv *env, jobject self, jlong h) {
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_Player_hasSubtitleNative(JNIEnv *env, jobject self, jlong h) {
	return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_getVersionNative(JNIEnv *env, jobject self, jlong h) {
	return 1;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_getVideoWidthNative(JNIEnv *env, jobject self, jlong h) {
	return 1920;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_getVideoHeightNative(JNIEnv *env, jobject self, jlong h) {
	return 1080;
}

/* no audio: a sample rate of 0 keeps the Java side from making an AudioTrack */
JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_getAudioSampleRateNative(JNIEnv *env, jobject self, jlong h) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_getAudioChannelsNative(JNIEnv *env, jobject self, jlong h) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_getAudioFormat(JNIEnv *env, jobject self, jlong h) {
	return 1;
}

JNIEXPORT void JNICALL Java_com_evvalia_player_Player_setCacheFrameCountNative(JNIEnv *env, jobject self, jlong h, jint count) {
}

JNIEXPORT void JNICALL Java_com_evvalia_player_Player_setCachePacketCountNative(JNIEnv *env, jobject self, jlong h, jint count) {
}

JNIEXPORT void JNICALL Java_com_evvalia_player_Player_setDropFrameCountNative(JNIEnv *env, jobject self, jlong h, jint count) {
}

JNIEXPORT void JNICALL Java_com_evvalia_player_Player_enableDispatchNative(JNIEnv *env, jobject self, jlong h, jboolean enable) {
}

JNIEXPORT void JNICALL Java_com_evvalia_player_Player_enableAdjustPtsNative(JNIEnv *env, jobject self, jlong h, jboolean enable) {
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_getDecodeModeNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return p == NULL ? 0 : p->decode_mode;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_setDecodeModeNative(JNIEnv *env, jobject self, jlong h, jint mode) {
	player_t *p = P(h);
	if (p == NULL) {
		return -1;
	}
	p->decode_mode = mode;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_startRecordFromStreamNative(JNIEnv *env, jobject self, jlong h, jlong start, jlong end, jstring jpath) {
	player_t *p = P(h);
	const char *path;
	int ret = -1;
	if (p == NULL || !p->opened || p->recording || jpath == NULL) {
		return -1;
	}
	path = (*env)->GetStringUTFChars(env, jpath, NULL);
	if (strlen(path) < sizeof(p->record_path)) {
		strcpy(p->record_path, path);
		p->recording = 1;
		ret = 0;
	}
	(*env)->ReleaseStringUTFChars(env, jpath, path);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_stopRecordFromStreamNative(JNIEnv *env, jobject self, jlong h) {
	player_t *p = P(h);
	return p == NULL ? -1 : stop_recording(env, p);
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_Player_captureInStreamNative(JNIEnv *env, jobject self, jlong h, jstring jpath) {
	player_t *p = P(h);
	const char *path;
	unsigned char *frame = NULL;
	size_t length = 0;
	int ret;
	if (p == NULL || !p->opened || jpath == NULL) {
		return -1;
	}
	path = (*env)->GetStringUTFChars(env, jpath, NULL);
	if (!is_url(p->url)) {
		frame = avi_first_frame(p->url, &length);
	}
	if (frame != NULL) {
		ret = write_file(path, frame, length);
		free(frame);
	} else {
		ret = write_file(path, GREY_JPEG, sizeof(GREY_JPEG));
	}
	if (ret == 0) {
		stream_callback(env, p, STREAM_CAPTURE, path);
	}
	(*env)->ReleaseStringUTFChars(env, jpath, path);
	return ret;
}
