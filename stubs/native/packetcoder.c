/*
 * Stand-in for the native packet coder that TransferManager loads: the real transform is not known.
 * This one XORs each of the first `length` bytes with 0x5A in place, so encoding and decoding are the same
 * step; the PC-peer stand-in applies the same transform.
 */
#include <jni.h>

static void xorInPlace(JNIEnv *env, jbyteArray data, jint length) {
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (jint i = 0; i < length && i < size; i++) {
        bytes[i] ^= 0x5A;
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, 0);
}

/* Registers the calling class; the stand-in keeps no state. */
JNIEXPORT void JNICALL Java_com_teltario_linktomyasus_sync_transfer_TransferManager_setClassJNI(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_teltario_linktomyasus_sync_transfer_TransferManager_encodeAllDataJNI(JNIEnv *env, jclass cls, jbyteArray data, jint length) {
    xorInPlace(env, data, length);
}

JNIEXPORT void JNICALL Java_com_teltario_linktomyasus_sync_transfer_TransferManager_decodeAllDataJNI(JNIEnv *env, jclass cls, jbyteArray data, jint length) {
    xorInPlace(env, data, length);
}
