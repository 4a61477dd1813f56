/*
 * Stand-in for the native "mer" library that the app's package carries and that can't be had here
 * (see README, stubs/). MERJni.loadLibrary() loads it; MERJni.calc(content, key) signs a request
 * body for CarMerAdapter, which expects the answer "sign mask". Here the sign is a 64-bit FNV-1a
 * hash of the key followed by the content, and the mask the same hash of the content followed by
 * the key, both as 16 hex digits.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t fnv1a(uint64_t hash, JNIEnv *env, jbyteArray bytes) {
    if (bytes == NULL) {
        return hash;
    }
    jsize length = (*env)->GetArrayLength(env, bytes);
    jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
    for (jsize i = 0; i < length; i++) {
        hash ^= (uint8_t) data[i];
        hash *= 0x100000001b3ULL;
    }
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    return hash;
}

JNIEXPORT jstring JNICALL Java_com_tencent_qqmusic_modular_framework_encrypt_logic_MERJni_calc(
        JNIEnv *env, jclass type, jbyteArray content, jbyteArray key) {
    const uint64_t basis = 0xcbf29ce484222325ULL;
    char answer[34];
    snprintf(answer, sizeof answer, "%016llx %016llx",
             (unsigned long long) fnv1a(fnv1a(basis, env, key), env, content),
             (unsigned long long) fnv1a(fnv1a(basis, env, content), env, key));
    return (*env)->NewStringUTF(env, answer);
}
