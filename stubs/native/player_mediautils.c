/*
 * Stand-in for the natives of the app's "Player" library used by com.evvalia.player.mediautils:
 * VideoClip (cut and merge), VideoEdit (play with a filter, convert) and MediaUtils (conversion,
 * durations, GPS and frame extraction). Nothing is decoded or encoded. A file "opens" when it can
 * be read; its length comes from its MP4 'mvhd' box or its AVI 'avih' header (10 s when it has
 * neither). Playback moves the position in real time and calls back as the library does. A merge
 * or a conversion writes an MP4 whose 'mvhd' holds the resulting length and whose 'mdat' holds
 * the bytes taken from the inputs (the chosen part of each clip, then any music), and calls back
 * begin, progress and the end (or failure, or cancel).
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#include "stand_in.h"

#define DEFAULT_DURATION_MS 10000
#define PLAY_TICK_MS 40
#define CONVERT_STEPS 10
#define CONVERT_STEP_MS 20

/* Callback types, as the Java classes name them. */
#define CB_BEGIN 0
#define CB_PROGRESS 1
#define CB_END 2
#define CB_FAILED 3
#define CB_CANCEL 4

static JavaVM *mu_vm = NULL;

static void mu_keep_vm(JNIEnv *env) {
	if (mu_vm == NULL) {
		(*env)->GetJavaVM(env, &mu_vm);
	}
}

static char *mu_string(JNIEnv *env, jstring s) {
	if (s == NULL) {
		return NULL;
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static void mu_sleep_ms(long ms) {
	usleep((useconds_t) ms * 1000);
}

static uint32_t mu_be32(const unsigned char *p) {
	return ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3];
}

static uint64_t mu_be64(const unsigned char *p) {
	return ((uint64_t) mu_be32(p) << 32) | mu_be32(p + 4);
}

static long mu_file_size(const char *path) {
	FILE *f = path != NULL ? fopen(path, "rb") : NULL;
	if (f == NULL) {
		return -1;
	}
	fseek(f, 0, SEEK_END);
	long size = ftell(f);
	fclose(f);
	return size;
}

/* Looks for 'mvhd' inside the box run [start, end) of the file, descending into 'moov'. */
static long mu_mp4_duration(FILE *f, long start, long end) {
	unsigned char h[16];
	long pos = start;
	while (pos + 8 <= end) {
		fseek(f, pos, SEEK_SET);
		if (fread(h, 1, 8, f) != 8) {
			return -1;
		}
		uint64_t size = mu_be32(h);
		long header = 8;
		if (size == 1) {
			if (fread(h + 8, 1, 8, f) != 8) {
				return -1;
			}
			size = mu_be64(h + 8);
			header = 16;
		} else if (size == 0) {
			size = (uint64_t) (end - pos);
		}
		if (size < (uint64_t) header) {
			return -1;
		}
		if (memcmp(h + 4, "moov", 4) == 0) {
			return mu_mp4_duration(f, pos + header, pos + (long) size);
		}
		if (memcmp(h + 4, "mvhd", 4) == 0) {
			unsigned char b[32];
			size_t n = fread(b, 1, sizeof(b), f);
			if (n >= 20 && b[0] == 0) {
				uint32_t scale = mu_be32(b + 12);
				return scale ? (long) ((uint64_t) mu_be32(b + 16) * 1000 / scale) : -1;
			}
			if (n >= 32 && b[0] == 1) {
				uint32_t scale = mu_be32(b + 20);
				return scale ? (long) (mu_be64(b + 24) * 1000 / scale) : -1;
			}
			return -1;
		}
		pos += (long) size;
	}
	return -1;
}

/* Milliseconds from the 'avih' header of a RIFF AVI: frames times microseconds per frame. */
static long mu_avi_duration(FILE *f) {
	unsigned char buf[4096];
	fseek(f, 0, SEEK_SET);
	size_t n = fread(buf, 1, sizeof(buf), f);
	if (n < 12 || !stand_in_is_avi(buf)) {
		return -1;
	}
	size_t i;
	for (i = 12; i + 32 <= n; i++) {
		if (memcmp(buf + i, "avih", 4) == 0) {
			return (long) stand_in_avih_duration_ms(buf + i);
		}
	}
	return -1;
}

/* -1 when the file can't be read. */
static long mu_duration_ms(const char *path) {
	FILE *f = path != NULL ? fopen(path, "rb") : NULL;
	if (f == NULL) {
		return -1;
	}
	fseek(f, 0, SEEK_END);
	long size = ftell(f);
	long ms = mu_mp4_duration(f, 0, size);
	if (ms < 0) {
		ms = mu_avi_duration(f);
	}
	fclose(f);
	return ms >= 0 ? ms : DEFAULT_DURATION_MS;
}

static void mu_put32(FILE *f, uint32_t v) {
	unsigned char b[4] = { (unsigned char) (v >> 24), (unsigned char) (v >> 16), (unsigned char) (v >> 8), (unsigned char) v };
	fwrite(b, 1, 4, f);
}

/* 'ftyp' and a 'moov' holding only 'mvhd' (timescale 1000), then the header of an 'mdat' of dataSize bytes. */
static void mu_write_mp4_head(FILE *f, long durationMs, long dataSize) {
	int i;
	mu_put32(f, 20);
	fwrite("ftypisom", 1, 8, f);
	mu_put32(f, 0x200);
	fwrite("isom", 1, 4, f);
	mu_put32(f, 8 + 108);
	fwrite("moov", 1, 4, f);
	mu_put32(f, 108);
	fwrite("mvhd", 1, 4, f);
	mu_put32(f, 0);                    /* version and flags */
	mu_put32(f, 0);                    /* creation time */
	mu_put32(f, 0);                    /* modification time */
	mu_put32(f, 1000);                 /* timescale */
	mu_put32(f, (uint32_t) durationMs);
	mu_put32(f, 0x00010000);           /* rate 1.0 */
	mu_put32(f, 0x01000000);           /* volume 1.0, reserved */
	mu_put32(f, 0);
	mu_put32(f, 0);
	{
		uint32_t matrix[9] = { 0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000 };
		for (i = 0; i < 9; i++) {
			mu_put32(f, matrix[i]);
		}
	}
	for (i = 0; i < 6; i++) {
		mu_put32(f, 0);                /* pre-defined */
	}
	mu_put32(f, 2);                    /* next track id */
	mu_put32(f, (uint32_t) (8 + dataSize));
	fwrite("mdat", 1, 4, f);
}

/* Copies bytes [from, to) of path onto out; 0 on success. */
static int mu_copy_range(FILE *out, const char *path, long from, long to) {
	FILE *in = fopen(path, "rb");
	if (in == NULL) {
		return -1;
	}
	fseek(in, from, SEEK_SET);
	if (to > from) {
		stand_in_copy_bytes(in, out, to - from);
	}
	fclose(in);
	return 0;
}

/* Sets *flag to value under lock. */
static void mu_set_flag(pthread_mutex_t *lock, int *flag, int value) {
	pthread_mutex_lock(lock);
	*flag = value;
	pthread_mutex_unlock(lock);
}

/* Clears *running under lock and, when it was set, waits for thread. */
static void mu_join_thread(pthread_mutex_t *lock, pthread_t *thread, int *running) {
	pthread_mutex_lock(lock);
	int wasRunning = *running;
	*running = 0;
	pthread_mutex_unlock(lock);
	if (wasRunning) {
		pthread_join(*thread, NULL);
	}
}

/* ---------------------------------------------------------------- Playback (VideoClip and VideoEdit) */

typedef struct mu_player mu_player;

/* The first member of mu_videoclip and mu_videoedit: what their playback shares. */
struct mu_player {
	pthread_mutex_t lock;
	jobject callback;                    /* called back: VideoClip's listener, VideoEdit's owner */
	long (*length)(mu_player *player);   /* the whole length in ms */
	int open;
	int playing;
	int eof;
	long position;
	int stopPlay;
	pthread_t playThread;
	int playThreadRunning;
};

static void mu_player_call(mu_player *player, JNIEnv *env, const char *name, int type, long a, long b) {
	stand_in_callback(env, player->callback, name, "(IJJ)V", type, (jlong) a, (jlong) b);
}

static void *mu_player_play_loop(void *arg) {
	mu_player *player = (mu_player *) arg;
	int attached;
	JNIEnv *env = stand_in_attach(mu_vm, &attached);
	mu_player_call(player, env, "onPlayCallback", CB_BEGIN, 0, player->length(player));
	for (;;) {
		mu_sleep_ms(PLAY_TICK_MS);
		pthread_mutex_lock(&player->lock);
		if (player->stopPlay) {
			pthread_mutex_unlock(&player->lock);
			break;
		}
		int moved = 0, ended = 0;
		long total = player->length(player);
		if (player->playing && !player->eof) {
			player->position += PLAY_TICK_MS;
			if (player->position >= total) {
				player->position = total;
				player->eof = 1;
				player->playing = 0;
				ended = 1;
			}
			moved = 1;
		}
		long pos = player->position;
		pthread_mutex_unlock(&player->lock);
		if (moved) {
			mu_player_call(player, env, "onPlayCallback", CB_PROGRESS, pos, total);
		}
		if (ended) {
			mu_player_call(player, env, "onPlayCallback", CB_END, pos, total);
		}
	}
	stand_in_detach(mu_vm, attached);
	return NULL;
}

/* With the lock held: opens at the start, playing or paused, and starts the play thread; 1 when it started. */
static int mu_player_start(mu_player *player, int playing) {
	player->open = 1;
	player->playing = playing;
	player->eof = 0;
	player->position = 0;
	player->stopPlay = 0;
	int started = pthread_create(&player->playThread, NULL, mu_player_play_loop, player) == 0;
	player->playThreadRunning = started;
	return started;
}

/* Stops the play thread and waits for it; with close, it is also marked closed and not playing (under the same lock). */
static void mu_player_stop(mu_player *player, int close) {
	pthread_mutex_lock(&player->lock);
	int running = player->playThreadRunning;
	player->stopPlay = 1;
	player->playThreadRunning = 0;
	if (close) {
		player->open = 0;
		player->playing = 0;
	}
	pthread_mutex_unlock(&player->lock);
	if (running) {
		pthread_join(player->playThread, NULL);
	}
}

/* ---------------------------------------------------------------- VideoClip */

typedef struct {
	char *path;
	float start;
	float end;
	long fileMs;
} mu_clip;

typedef struct {
	mu_player player;
	mu_clip *clips;
	int count;
	char *audioPath;
	char *outputPath;
	int decodeType;
	int cancelMerge;
	pthread_t mergeThread;
	int mergeThreadRunning;
} mu_videoclip;

static long mu_clip_ms(const mu_clip *c) {
	double part = (double) c->end - (double) c->start;
	if (part < 0) {
		part = 0;
	}
	return (long) (part * c->fileMs);
}

static long mu_clips_total(mu_videoclip *vc) {
	long total = 0;
	int i;
	for (i = 0; i < vc->count; i++) {
		total += mu_clip_ms(&vc->clips[i]);
	}
	return total;
}

/* The length of the playback: all the clips' chosen parts. */
static long mu_clip_length(mu_player *player) {
	return mu_clips_total((mu_videoclip *) player);
}

static void *mu_clip_merge(void *arg) {
	mu_videoclip *vc = (mu_videoclip *) arg;
	int attached;
	JNIEnv *env = stand_in_attach(mu_vm, &attached);
	int i;
	pthread_mutex_lock(&vc->player.lock);
	int count = vc->count;
	mu_clip *clips = calloc(count > 0 ? count : 1, sizeof(mu_clip));
	for (i = 0; i < count; i++) {
		clips[i] = vc->clips[i];
		clips[i].path = strdup(vc->clips[i].path);
	}
	char *audio = vc->audioPath != NULL ? strdup(vc->audioPath) : NULL;
	char *output = vc->outputPath != NULL ? strdup(vc->outputPath) : NULL;
	long total = mu_clips_total(vc);
	pthread_mutex_unlock(&vc->player.lock);

	mu_player_call(&vc->player, env, "onConvertCallback", CB_BEGIN, 0, total);
	int failed = (count == 0 || output == NULL);
	long dataSize = 0;
	for (i = 0; i < count && !failed; i++) {
		long size = mu_file_size(clips[i].path);
		if (size < 0) {
			failed = 1;
		} else {
			dataSize += (long) (size * clips[i].end) - (long) (size * clips[i].start);
		}
	}
	long audioSize = (audio != NULL && audio[0] != '\0') ? mu_file_size(audio) : 0;
	if (audioSize > 0) {
		dataSize += audioSize;
	}
	FILE *out = failed ? NULL : fopen(output, "wb");
	int cancelled = 0;
	if (out == NULL) {
		failed = 1;
	} else {
		mu_write_mp4_head(out, total, dataSize);
		long done = 0;
		for (i = 0; i < count; i++) {
			long size = mu_file_size(clips[i].path);
			mu_copy_range(out, clips[i].path, (long) (size * clips[i].start), (long) (size * clips[i].end));
			int step;
			long clipMs = mu_clip_ms(&clips[i]);
			for (step = 1; step <= CONVERT_STEPS; step++) {
				mu_sleep_ms(CONVERT_STEP_MS);
				pthread_mutex_lock(&vc->player.lock);
				cancelled = vc->cancelMerge;
				pthread_mutex_unlock(&vc->player.lock);
				if (cancelled) {
					break;
				}
				mu_player_call(&vc->player, env, "onConvertCallback", CB_PROGRESS, done + clipMs * step / CONVERT_STEPS, total);
			}
			if (cancelled) {
				break;
			}
			done += clipMs;
		}
		if (!cancelled && audioSize > 0) {
			mu_copy_range(out, audio, 0, audioSize);
		}
		fclose(out);
		if (cancelled) {
			remove(output);
		}
	}
	if (!cancelled) {
		mu_player_call(&vc->player, env, "onConvertCallback", failed ? CB_FAILED : CB_END, total, total);
	}
	for (i = 0; i < count; i++) {
		free(clips[i].path);
	}
	free(clips);
	free(audio);
	free(output);
	stand_in_detach(mu_vm, attached);
	return NULL;
}

static void mu_clip_join_merge(mu_videoclip *vc) {
	mu_join_thread(&vc->player.lock, &vc->mergeThread, &vc->mergeThreadRunning);
}

/* Stops playing and cancels a merge, waiting for both threads. */
static void mu_clip_stop_threads(mu_videoclip *vc) {
	mu_player_stop(&vc->player, 0);
	mu_set_flag(&vc->player.lock, &vc->cancelMerge, 1);
	mu_clip_join_merge(vc);
}

#define VC(j) ((mu_videoclip *) (intptr_t) (j))

JNIEXPORT jlong JNICALL Java_com_evvalia_player_mediautils_VideoClip_initNative(JNIEnv *env, jobject thiz) {
	mu_keep_vm(env);
	mu_videoclip *vc = calloc(1, sizeof(mu_videoclip));
	pthread_mutex_init(&vc->player.lock, NULL);
	vc->player.length = mu_clip_length;
	vc->decodeType = 1;
	return (jlong) (intptr_t) vc;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_uninitNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	mu_clip_stop_threads(vc);
	int i;
	for (i = 0; i < vc->count; i++) {
		free(vc->clips[i].path);
	}
	free(vc->clips);
	free(vc->audioPath);
	free(vc->outputPath);
	if (vc->player.callback != NULL) {
		(*env)->DeleteGlobalRef(env, vc->player.callback);
	}
	pthread_mutex_destroy(&vc->player.lock);
	free(vc);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_setCallbackNative(JNIEnv *env, jobject thiz, jlong jni, jobject callback) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	pthread_mutex_lock(&vc->player.lock);
	if (vc->player.callback != NULL) {
		(*env)->DeleteGlobalRef(env, vc->player.callback);
	}
	vc->player.callback = callback != NULL ? (*env)->NewGlobalRef(env, callback) : NULL;
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

/* Threads still running keep calling back until they stop, so the reference lives until uninit. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_removeCallbackNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	mu_clip_stop_threads(vc);
	return 0;
}

/* position -1 appends; start and end are fractions of the file. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_insertVideoFileNative(JNIEnv *env, jobject thiz, jlong jni, jstring path, jfloat start, jfloat end, jint position) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL || path == NULL) {
		return -1;
	}
	mu_clip clip;
	clip.path = mu_string(env, path);
	clip.start = start < 0 ? 0 : (start > 1 ? 1 : start);
	clip.end = end < clip.start ? clip.start : (end > 1 ? 1 : end);
	clip.fileMs = mu_duration_ms(clip.path);
	if (clip.fileMs < 0) {
		clip.fileMs = 0;
	}
	pthread_mutex_lock(&vc->player.lock);
	vc->clips = realloc(vc->clips, sizeof(mu_clip) * (vc->count + 1));
	int at = (position < 0 || position > vc->count) ? vc->count : position;
	memmove(&vc->clips[at + 1], &vc->clips[at], sizeof(mu_clip) * (vc->count - at));
	vc->clips[at] = clip;
	vc->count++;
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_removeVideoFileNative(JNIEnv *env, jobject thiz, jlong jni, jstring path) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL || path == NULL) {
		return -1;
	}
	char *p = mu_string(env, path);
	int i, removed = -1;
	pthread_mutex_lock(&vc->player.lock);
	for (i = 0; i < vc->count; i++) {
		if (strcmp(vc->clips[i].path, p) == 0) {
			free(vc->clips[i].path);
			memmove(&vc->clips[i], &vc->clips[i + 1], sizeof(mu_clip) * (vc->count - i - 1));
			vc->count--;
			removed = 0;
			break;
		}
	}
	pthread_mutex_unlock(&vc->player.lock);
	free(p);
	return removed;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_removeAllVideoFileNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	int i;
	pthread_mutex_lock(&vc->player.lock);
	for (i = 0; i < vc->count; i++) {
		free(vc->clips[i].path);
	}
	vc->count = 0;
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_setAudioFileNative(JNIEnv *env, jobject thiz, jlong jni, jstring path) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	pthread_mutex_lock(&vc->player.lock);
	free(vc->audioPath);
	vc->audioPath = mu_string(env, path);
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_setOutputFileNative(JNIEnv *env, jobject thiz, jlong jni, jstring path) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	pthread_mutex_lock(&vc->player.lock);
	free(vc->outputPath);
	vc->outputPath = mu_string(env, path);
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_setVideoDecodeTypeNative(JNIEnv *env, jobject thiz, jlong jni, jint type) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	vc->decodeType = type;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_startMegerNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	mu_clip_join_merge(vc);
	pthread_mutex_lock(&vc->player.lock);
	vc->cancelMerge = 0;
	int started = pthread_create(&vc->mergeThread, NULL, mu_clip_merge, vc) == 0;
	vc->mergeThreadRunning = started;
	pthread_mutex_unlock(&vc->player.lock);
	return started ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_cancelMegerNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	mu_set_flag(&vc->player.lock, &vc->cancelMerge, 1);
	return 0;
}

/* Opens every inserted file (all must be readable) paused at the start; showFrameOnly changes nothing here. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_openFilesNative(JNIEnv *env, jobject thiz, jlong jni, jboolean showFrameOnly) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	mu_player_stop(&vc->player, 0);
	int i, ok;
	pthread_mutex_lock(&vc->player.lock);
	ok = vc->count > 0;
	for (i = 0; i < vc->count && ok; i++) {
		ok = mu_file_size(vc->clips[i].path) >= 0;
	}
	if (ok) {
		ok = mu_player_start(&vc->player, 0);
	}
	pthread_mutex_unlock(&vc->player.lock);
	return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_closeFilesNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	mu_player_stop(&vc->player, 0);
	pthread_mutex_lock(&vc->player.lock);
	vc->player.open = 0;
	vc->player.playing = 0;
	vc->player.eof = 0;
	vc->player.position = 0;
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_playNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL || !vc->player.open) {
		return -1;
	}
	pthread_mutex_lock(&vc->player.lock);
	vc->player.playing = 1;
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_pauseNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return -1;
	}
	pthread_mutex_lock(&vc->player.lock);
	vc->player.playing = 0;
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_seekNative(JNIEnv *env, jobject thiz, jlong jni, jlong ms) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL || !vc->player.open) {
		return -1;
	}
	pthread_mutex_lock(&vc->player.lock);
	long total = mu_clips_total(vc);
	vc->player.position = ms < 0 ? 0 : (ms > total ? total : (long) ms);
	vc->player.eof = vc->player.position >= total;
	pthread_mutex_unlock(&vc->player.lock);
	return 0;
}

/* -1 gives the whole length; i gives where clip i starts. */
JNIEXPORT jlong JNICALL Java_com_evvalia_player_mediautils_VideoClip_getVideoDurationNative(JNIEnv *env, jobject thiz, jlong jni, jint type) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return 0;
	}
	long ms = 0;
	int i;
	pthread_mutex_lock(&vc->player.lock);
	if (type < 0) {
		ms = mu_clips_total(vc);
	} else {
		for (i = 0; i < type && i < vc->count; i++) {
			ms += mu_clip_ms(&vc->clips[i]);
		}
	}
	pthread_mutex_unlock(&vc->player.lock);
	return ms;
}

/* The length of clip i's chosen part; -1 gives the whole length. */
JNIEXPORT jlong JNICALL Java_com_evvalia_player_mediautils_VideoClip_getVideoDurationInFileNative(JNIEnv *env, jobject thiz, jlong jni, jint type) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return 0;
	}
	long ms = 0;
	pthread_mutex_lock(&vc->player.lock);
	if (type < 0) {
		ms = mu_clips_total(vc);
	} else if (type < vc->count) {
		ms = mu_clip_ms(&vc->clips[type]);
	}
	pthread_mutex_unlock(&vc->player.lock);
	return ms;
}

JNIEXPORT jstring JNICALL Java_com_evvalia_player_mediautils_VideoClip_getCurrentFilePath(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	if (vc == NULL) {
		return NULL;
	}
	jstring path = NULL;
	long at = 0;
	int i;
	pthread_mutex_lock(&vc->player.lock);
	for (i = 0; i < vc->count; i++) {
		at += mu_clip_ms(&vc->clips[i]);
		if (vc->player.position < at || i == vc->count - 1) {
			path = (*env)->NewStringUTF(env, vc->clips[i].path);
			break;
		}
	}
	pthread_mutex_unlock(&vc->player.lock);
	return path;
}

/* No sound is produced: a sample rate of 0 tells the Java side to make no AudioTrack. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_getAudioFormatNative(JNIEnv *env, jobject thiz, jlong jni) {
	return 1;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_getAudioChannelNative(JNIEnv *env, jobject thiz, jlong jni) {
	return 2;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_getAudioSampleRateNative(JNIEnv *env, jobject thiz, jlong jni) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_getVideoOutputWidthNative(JNIEnv *env, jobject thiz, jlong jni) {
	return 1280;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_getVideoOutputHeightNative(JNIEnv *env, jobject thiz, jlong jni) {
	return 720;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoClip_setVideoOutputSizeNative(JNIEnv *env, jobject thiz, jlong jni, jint width, jint height) {
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_mediautils_VideoClip_isOpenFilesNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	return vc != NULL && vc->player.open ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_mediautils_VideoClip_isPlayingNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	return vc != NULL && vc->player.open && vc->player.playing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_mediautils_VideoClip_isEofNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoclip *vc = VC(jni);
	return vc != NULL && vc->player.open && vc->player.eof ? JNI_TRUE : JNI_FALSE;
}

/* ---------------------------------------------------------------- VideoEdit */

typedef struct {
	mu_player player;
	int decodeType;
	int filter;
	int audioMode;
	long duration;
	char *input;
	char *audio;
	char *output;
	int cancelConvert;
	pthread_t convertThread;
	int convertThreadRunning;
} mu_videoedit;

#define VE(j) ((mu_videoedit *) (intptr_t) (j))

/* The length of the playback: the opened video's. */
static long mu_edit_length(mu_player *player) {
	return ((mu_videoedit *) player)->duration;
}

static void *mu_edit_convert(void *arg) {
	mu_videoedit *ve = (mu_videoedit *) arg;
	int attached;
	JNIEnv *env = stand_in_attach(mu_vm, &attached);
	pthread_mutex_lock(&ve->player.lock);
	char *input = ve->input != NULL ? strdup(ve->input) : NULL;
	char *audio = ve->audio != NULL ? strdup(ve->audio) : NULL;
	char *output = ve->output != NULL ? strdup(ve->output) : NULL;
	int withMusic = ve->audioMode == 2 || ve->audioMode == 3;
	pthread_mutex_unlock(&ve->player.lock);

	long total = mu_duration_ms(input);
	if (total < 0) {
		total = 0;
	}
	mu_player_call(&ve->player, env, "onConvertCallback", CB_BEGIN, 0, total);
	long size = mu_file_size(input);
	long audioSize = (withMusic && audio != NULL && audio[0] != '\0') ? mu_file_size(audio) : 0;
	FILE *out = (size >= 0 && output != NULL && output[0] != '\0') ? fopen(output, "wb") : NULL;
	int result = CB_FAILED;
	if (out != NULL) {
		mu_write_mp4_head(out, total, size + (audioSize > 0 ? audioSize : 0));
		mu_copy_range(out, input, 0, size);
		if (audioSize > 0) {
			mu_copy_range(out, audio, 0, audioSize);
		}
		fclose(out);
		result = CB_END;
		int step;
		for (step = 1; step <= CONVERT_STEPS; step++) {
			mu_sleep_ms(CONVERT_STEP_MS);
			pthread_mutex_lock(&ve->player.lock);
			int cancelled = ve->cancelConvert;
			pthread_mutex_unlock(&ve->player.lock);
			if (cancelled) {
				remove(output);
				result = CB_CANCEL;
				break;
			}
			mu_player_call(&ve->player, env, "onConvertCallback", CB_PROGRESS, total * step / CONVERT_STEPS, total);
		}
	}
	mu_player_call(&ve->player, env, "onConvertCallback", result, total, total);
	free(input);
	free(audio);
	free(output);
	stand_in_detach(mu_vm, attached);
	return NULL;
}

static void mu_edit_join_convert(mu_videoedit *ve) {
	mu_join_thread(&ve->player.lock, &ve->convertThread, &ve->convertThreadRunning);
}

JNIEXPORT jlong JNICALL Java_com_evvalia_player_mediautils_VideoEdit_initNative(JNIEnv *env, jobject thiz, jobject owner) {
	mu_keep_vm(env);
	mu_videoedit *ve = calloc(1, sizeof(mu_videoedit));
	pthread_mutex_init(&ve->player.lock, NULL);
	ve->player.callback = (*env)->NewGlobalRef(env, owner != NULL ? owner : thiz);
	ve->player.length = mu_edit_length;
	ve->audioMode = 1;
	return (jlong) (intptr_t) ve;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoEdit_uninitNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoedit *ve = VE(jni);
	if (ve == NULL) {
		return -1;
	}
	mu_player_stop(&ve->player, 1);
	mu_set_flag(&ve->player.lock, &ve->cancelConvert, 1);
	mu_edit_join_convert(ve);
	(*env)->DeleteGlobalRef(env, ve->player.callback);
	free(ve->input);
	free(ve->audio);
	free(ve->output);
	pthread_mutex_destroy(&ve->player.lock);
	free(ve);
	return 0;
}

/* Opens the video (it must be readable) and starts playing it from the start. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoEdit_startPlayNative(JNIEnv *env, jobject thiz, jlong jni, jstring file, jstring audioFile) {
	mu_videoedit *ve = VE(jni);
	if (ve == NULL) {
		return -1;
	}
	mu_player_stop(&ve->player, 1);
	char *path = mu_string(env, file);
	long ms = (path != NULL && path[0] != '\0') ? mu_duration_ms(path) : -1;
	free(path);
	if (ms < 0) {
		return -1;
	}
	pthread_mutex_lock(&ve->player.lock);
	ve->duration = ms;
	int ok = mu_player_start(&ve->player, 1);
	if (!ok) {
		ve->player.open = 0;
		ve->player.playing = 0;
	}
	pthread_mutex_unlock(&ve->player.lock);
	return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoEdit_playNativeNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoedit *ve = VE(jni);
	if (ve == NULL || !ve->player.open) {
		return -1;
	}
	pthread_mutex_lock(&ve->player.lock);
	if (ve->player.position >= ve->duration) {
		ve->player.position = 0;
		ve->player.eof = 0;
	}
	ve->player.playing = 1;
	pthread_mutex_unlock(&ve->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoEdit_pauseNativeNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoedit *ve = VE(jni);
	if (ve == NULL || !ve->player.open) {
		return -1;
	}
	pthread_mutex_lock(&ve->player.lock);
	ve->player.playing = 0;
	pthread_mutex_unlock(&ve->player.lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoEdit_stopPlayNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoedit *ve = VE(jni);
	if (ve == NULL) {
		return -1;
	}
	mu_player_stop(&ve->player, 1);
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_mediautils_VideoEdit_isPlayingNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoedit *ve = VE(jni);
	return ve != NULL && ve->player.open && ve->player.playing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_evvalia_player_mediautils_VideoEdit_isOpenFileNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoedit *ve = VE(jni);
	return ve != NULL && ve->player.open ? JNI_TRUE : JNI_FALSE;
}

/* Returns at once; the work and its callbacks run on a thread of their own. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoEdit_startConvertNative(JNIEnv *env, jobject thiz, jlong jni, jstring input, jstring inputAudio, jstring output) {
	mu_videoedit *ve = VE(jni);
	if (ve == NULL || input == NULL || output == NULL) {
		return -1;
	}
	mu_edit_join_convert(ve);
	pthread_mutex_lock(&ve->player.lock);
	free(ve->input);
	free(ve->audio);
	free(ve->output);
	ve->input = mu_string(env, input);
	ve->audio = mu_string(env, inputAudio);
	ve->output = mu_string(env, output);
	ve->cancelConvert = 0;
	int ok = pthread_create(&ve->convertThread, NULL, mu_edit_convert, ve) == 0;
	ve->convertThreadRunning = ok;
	pthread_mutex_unlock(&ve->player.lock);
	return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_VideoEdit_stopConvertNative(JNIEnv *env, jobject thiz, jlong jni) {
	mu_videoedit *ve = VE(jni);
	if (ve == NULL) {
		return -1;
	}
	mu_set_flag(&ve->player.lock, &ve->cancelConvert, 1);
	return 0;
}

JNIEXPORT void JNICALL Java_com_evvalia_player_mediautils_VideoEdit_setVideoDecodeTypeNative(JNIEnv *env, jobject thiz, jlong jni, jint type) {
	mu_videoedit *ve = VE(jni);
	if (ve != NULL) {
		ve->decodeType = type;
	}
}

JNIEXPORT void JNICALL Java_com_evvalia_player_mediautils_VideoEdit_setVideoFilterTypeNative(JNIEnv *env, jobject thiz, jlong jni, jint type) {
	mu_videoedit *ve = VE(jni);
	if (ve != NULL) {
		ve->filter = type;
	}
}

JNIEXPORT void JNICALL Java_com_evvalia_player_mediautils_VideoEdit_setAudioModeNative(JNIEnv *env, jobject thiz, jlong jni, jint mode) {
	mu_videoedit *ve = VE(jni);
	if (ve != NULL) {
		ve->audioMode = mode;
	}
}

/* ---------------------------------------------------------------- MediaUtils */

/* Runs on the caller's thread; returns 0, or -1 after a failure callback. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_MediaUtils_convertAvi2Mp4(JNIEnv *env, jclass cls, jstring in, jstring out, jobject callback) {
	char *input = mu_string(env, in);
	char *output = mu_string(env, out);
	jmethodID m = NULL;
	if (callback != NULL) {
		jclass cbClass = (*env)->GetObjectClass(env, callback);
		m = (*env)->GetMethodID(env, cbClass, "onConvertCallback", "(IJJ)V");
		(*env)->DeleteLocalRef(env, cbClass);
	}
	long size = mu_file_size(input);
	long total = size >= 0 ? mu_duration_ms(input) : 0;
	if (m != NULL) {
		(*env)->CallVoidMethod(env, callback, m, CB_BEGIN, (jlong) 0, (jlong) total);
	}
	FILE *f = (size >= 0 && output != NULL) ? fopen(output, "wb") : NULL;
	int result = -1;
	if (f != NULL) {
		mu_write_mp4_head(f, total, size);
		mu_copy_range(f, input, 0, size);
		fclose(f);
		int step;
		for (step = 1; step <= CONVERT_STEPS && m != NULL; step++) {
			(*env)->CallVoidMethod(env, callback, m, CB_PROGRESS, (jlong) (total * step / CONVERT_STEPS), (jlong) total);
		}
		result = 0;
	}
	if (m != NULL) {
		(*env)->CallVoidMethod(env, callback, m, result == 0 ? CB_END : CB_FAILED, (jlong) total, (jlong) total);
	}
	free(input);
	free(output);
	return result;
}

/* Nothing to move here: succeeds when the file can be read. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_MediaUtils_changeMp4ForNetworkUseNative(JNIEnv *env, jclass cls, jstring path) {
	char *p = mu_string(env, path);
	int result = mu_file_size(p) >= 0 ? 0 : -1;
	free(p);
	return result;
}

JNIEXPORT jlong JNICALL Java_com_evvalia_player_mediautils_MediaUtils_getVideoDurationMs(JNIEnv *env, jclass cls, jstring path) {
	char *p = mu_string(env, path);
	long ms = mu_duration_ms(p);
	free(p);
	return ms;
}

/* Writes every "$GPRMC" sentence found in the video, one a line; the count, or -1 when the video can't be read. */
static int mu_extract_gps(JNIEnv *env, jstring video, jstring gps) {
	char *in = mu_string(env, video);
	char *outPath = mu_string(env, gps);
	FILE *f = in != NULL ? fopen(in, "rb") : NULL;
	FILE *out = (f != NULL && outPath != NULL) ? fopen(outPath, "w") : NULL;
	int count = -1;
	if (out != NULL) {
		count = 0;
		long size;
		fseek(f, 0, SEEK_END);
		size = ftell(f);
		fseek(f, 0, SEEK_SET);
		char *data = malloc(size + 1);
		size = (long) fread(data, 1, size, f);
		data[size] = '\0';
		long i;
		for (i = 0; i + 6 <= size; i++) {
			if (memcmp(data + i, "$GPRMC", 6) == 0) {
				long j = i;
				while (j < size && data[j] != '\r' && data[j] != '\n' && data[j] != '\0' && (j - i) < 200) {
					j++;
				}
				fwrite(data + i, 1, j - i, out);
				fputc('\n', out);
				count++;
				i = j;
			}
		}
		free(data);
		fclose(out);
	}
	if (f != NULL) {
		fclose(f);
	}
	free(in);
	free(outPath);
	return count;
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_MediaUtils_readVideoGPSToFile(JNIEnv *env, jclass cls, jstring video, jstring gps) {
	return mu_extract_gps(env, video, gps);
}

JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_MediaUtils_readVideoGPSFromC1AVI(JNIEnv *env, jclass cls, jstring video, jstring gps) {
	return mu_extract_gps(env, video, gps);
}

/* Writes the first JPEG picture the video holds (an MJPEG AVI's first frame); -1 when there is none. The size is not changed. */
JNIEXPORT jint JNICALL Java_com_evvalia_player_mediautils_MediaUtils_h264ToJpeg(JNIEnv *env, jclass cls, jstring video, jstring jpeg, jint width, jint height) {
	char *in = mu_string(env, video);
	char *outPath = mu_string(env, jpeg);
	FILE *f = in != NULL ? fopen(in, "rb") : NULL;
	int result = -1;
	if (f != NULL && outPath != NULL) {
		long size;
		fseek(f, 0, SEEK_END);
		size = ftell(f);
		fseek(f, 0, SEEK_SET);
		unsigned char *data = malloc(size > 0 ? size : 1);
		size = (long) fread(data, 1, size, f);
		long i, start = -1, end = -1;
		for (i = 0; i + 2 < size; i++) {
			if (start < 0 && data[i] == 0xFF && data[i + 1] == 0xD8 && data[i + 2] == 0xFF) {
				start = i;
			} else if (start >= 0 && data[i] == 0xFF && data[i + 1] == 0xD9) {
				end = i + 2;
				break;
			}
		}
		if (start >= 0 && end > start) {
			FILE *out = fopen(outPath, "wb");
			if (out != NULL) {
				fwrite(data + start, 1, end - start, out);
				fclose(out);
				result = 0;
			}
		}
		free(data);
	}
	if (f != NULL) {
		fclose(f);
	}
	free(in);
	free(outPath);
	return result;
}
