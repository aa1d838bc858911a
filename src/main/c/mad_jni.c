/*
 * JNI glue for com.alnevex.libmad.NativeMP3Decoder over libmad (Debian's libmad0-dev).
 * Built into libmad.so (System.loadLibrary("mad")) by the Maven build:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux mad_jni.c -lmad -o libmad.so
 *
 * Each decoder object has its own state, found by object identity. The whole file (from
 * startOffset, a byte offset into it, an ID3v2 tag skipped) is read into memory and decoded frame
 * by frame. getAudioBuf hands out 16-bit MONO samples (stereo frames are mixed down) at the
 * rate getAudioSamplerate reports; the Java side plays them as 16-bit stereo at half that rate, so
 * each pair of samples is one stereo frame and the speed comes out right.
 */
#include <jni.h>
#include <mad.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

typedef struct Decoder {
    jweak owner;
    unsigned char *data;
    struct mad_stream stream;
    struct mad_frame frame;
    struct mad_synth synth;
    int samplerate;
    int pos;  /* next unread sample of synth.pcm */
    int ended;
    struct Decoder *next;
} Decoder;

static Decoder *decoders = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Decoder *find(JNIEnv *env, jobject obj, int unlink) {
    pthread_mutex_lock(&lock);
    Decoder **p = &decoders, *d = NULL;
    while (*p) {
        if ((*env)->IsSameObject(env, (*p)->owner, obj)) {
            d = *p;
            if (unlink) *p = d->next;
            break;
        }
        p = &(*p)->next;
    }
    pthread_mutex_unlock(&lock);
    return d;
}

static void release(JNIEnv *env, Decoder *d) {
    mad_synth_finish(&d->synth);
    mad_frame_finish(&d->frame);
    mad_stream_finish(&d->stream);
    (*env)->DeleteWeakGlobalRef(env, d->owner);
    free(d->data);
    free(d);
}

/* Decodes the next frame into synth.pcm; returns 0 at the end of the data. */
static int next_frame(Decoder *d) {
    while (!d->ended) {
        if (mad_frame_decode(&d->frame, &d->stream) == 0) {
            mad_synth_frame(&d->synth, &d->frame);
            d->samplerate = d->synth.pcm.samplerate;
            d->pos = 0;
            return 1;
        }
        if (!MAD_RECOVERABLE(d->stream.error)) d->ended = 1;
    }
    return 0;
}

static short to_short(mad_fixed_t s) {
    s += (1L << (MAD_F_FRACBITS - 16));
    if (s >= MAD_F_ONE) s = MAD_F_ONE - 1;
    else if (s < -MAD_F_ONE) s = -MAD_F_ONE;
    return (short) (s >> (MAD_F_FRACBITS + 1 - 16));
}

JNIEXPORT jint JNICALL Java_com_alnevex_libmad_NativeMP3Decoder_initAudioPlayer(
        JNIEnv *env, jobject obj, jstring jpath, jint startOffset) {
    Decoder *old = find(env, obj, 1);
    if (old) release(env, old);
    if (jpath == NULL) return -1;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!f) return -1;
    fseek(f, 0, SEEK_END);
    long size = ftell(f) - startOffset;
    if (startOffset < 0 || size < 0 || fseek(f, startOffset, SEEK_SET) != 0) {
        fclose(f);
        return -1;
    }
    Decoder *d = calloc(1, sizeof(Decoder));
    /* MAD_BUFFER_GUARD zero bytes after the data let libmad decode the last frame */
    d->data = calloc(1, size + MAD_BUFFER_GUARD);
    size = (long) fread(d->data, 1, size, f);
    fclose(f);
    long skip = 0;
    if (size >= 10 && memcmp(d->data, "ID3", 3) == 0) {
        skip = 10 + ((d->data[6] & 0x7f) << 21 | (d->data[7] & 0x7f) << 14
                     | (d->data[8] & 0x7f) << 7 | (d->data[9] & 0x7f));
        if (d->data[5] & 0x10) skip += 10;
        if (skip > size) skip = size;
    }
    mad_stream_init(&d->stream);
    mad_frame_init(&d->frame);
    mad_synth_init(&d->synth);
    mad_stream_buffer(&d->stream, d->data + skip, size - skip + MAD_BUFFER_GUARD);
    d->owner = (*env)->NewWeakGlobalRef(env, obj);
    next_frame(d);
    pthread_mutex_lock(&lock);
    d->next = decoders;
    decoders = d;
    pthread_mutex_unlock(&lock);
    return d->samplerate > 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_alnevex_libmad_NativeMP3Decoder_getAudioSamplerate(JNIEnv *env, jobject obj) {
    Decoder *d = find(env, obj, 0);
    return d ? d->samplerate : 0;
}

/* Fills audio with up to size samples (the rest is zeroed); returns how many, 0 at the end. */
JNIEXPORT jint JNICALL Java_com_alnevex_libmad_NativeMP3Decoder_getAudioBuf(
        JNIEnv *env, jobject obj, jshortArray audio, jint size) {
    Decoder *d = find(env, obj, 0);
    jsize len = (*env)->GetArrayLength(env, audio);
    if (size > len) size = len;
    if (!d || size <= 0) return 0;
    jshort *out = (*env)->GetShortArrayElements(env, audio, NULL);
    int n = 0;
    while (n < size) {
        struct mad_pcm *pcm = &d->synth.pcm;
        if (d->pos >= pcm->length && !next_frame(d)) break;
        if (d->pos >= pcm->length) continue;
        mad_fixed_t s = pcm->samples[0][d->pos];
        if (pcm->channels == 2) s = (s >> 1) + (pcm->samples[1][d->pos] >> 1);
        out[n++] = to_short(s);
        d->pos++;
    }
    memset(out + n, 0, (size - n) * sizeof(jshort));
    (*env)->ReleaseShortArrayElements(env, audio, out, 0);
    return n;
}

JNIEXPORT void JNICALL Java_com_alnevex_libmad_NativeMP3Decoder_closeAduioFile(JNIEnv *env, jobject obj) {
    Decoder *d = find(env, obj, 1);
    if (d) release(env, d);
}
