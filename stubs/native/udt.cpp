/*
 * JNI glue of UdtManager's natives over UDT4 (Debian's libudt): the app's own glue library is not in the
 * tree. Socket ids are UDT's; -1 is UDT's error value. send takes (buffer, length, flags), the form the
 * app calls it in, and sends all of the first length bytes.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <cstdio>
#include <cstdlib>
#include <cstring>
#include <vector>
#include <udt/udt.h>

#define UDT_JNI(name) extern "C" JNIEXPORT jint JNICALL Java_com_teltario_linktomyasus_zenanywhere_manager_UdtManager_##name

static bool toAddress(JNIEnv *env, jstring ip, int port, sockaddr_in *addr) {
    if (ip == NULL) {
        return false;
    }
    const char *text = env->GetStringUTFChars(ip, NULL);
    memset(addr, 0, sizeof *addr);
    addr->sin_family = AF_INET;
    addr->sin_port = htons(port);
    bool ok = inet_aton(text, &addr->sin_addr) != 0;
    env->ReleaseStringUTFChars(ip, text);
    return ok;
}

UDT_JNI(startup)(JNIEnv *, jobject) {
    return UDT::startup();
}

UDT_JNI(cleanup)(JNIEnv *, jobject) {
    return UDT::cleanup();
}

/* A new socket bound to ip:port (port "0": any). */
UDT_JNI(socket)(JNIEnv *env, jobject, jstring ip, jstring port) {
    if (port == NULL) {
        return -1;
    }
    const char *portText = env->GetStringUTFChars(port, NULL);
    int portNumber = atoi(portText);
    env->ReleaseStringUTFChars(port, portText);
    sockaddr_in addr;
    if (!toAddress(env, ip, portNumber, &addr)) {
        return -1;
    }
    UDTSOCKET s = UDT::socket(AF_INET, SOCK_STREAM, 0);
    if (s != UDT::INVALID_SOCK && UDT::bind(s, (sockaddr *) &addr, sizeof addr) == UDT::ERROR) {
        UDT::close(s);
        return -1;
    }
    return s;
}

UDT_JNI(listen)(JNIEnv *, jobject, jint s, jint backlog) {
    return UDT::listen(s, backlog);
}

UDT_JNI(bind)(JNIEnv *env, jobject, jint s, jstring ip, jint port) {
    sockaddr_in addr;
    return toAddress(env, ip, port, &addr) ? UDT::bind(s, (sockaddr *) &addr, sizeof addr) : -1;
}

extern "C" JNIEXPORT jstring JNICALL Java_com_teltario_linktomyasus_zenanywhere_manager_UdtManager_getpeername(JNIEnv *env, jobject, jint s) {
    sockaddr_in addr;
    int len = sizeof addr;
    if (UDT::getpeername(s, (sockaddr *) &addr, &len) == UDT::ERROR) {
        return NULL;
    }
    char text[INET_ADDRSTRLEN + 8];
    snprintf(text, sizeof text, "%s:%d", inet_ntoa(addr.sin_addr), ntohs(addr.sin_port));
    return env->NewStringUTF(text);
}

UDT_JNI(accept)(JNIEnv *, jobject, jint s) {
    sockaddr_in addr;
    int len = sizeof addr;
    return UDT::accept(s, (sockaddr *) &addr, &len);
}

UDT_JNI(connect)(JNIEnv *env, jobject, jint s, jstring ip, jint port) {
    sockaddr_in addr;
    return toAddress(env, ip, port, &addr) ? UDT::connect(s, (sockaddr *) &addr, sizeof addr) : -1;
}

UDT_JNI(send)(JNIEnv *env, jobject, jint s, jbyteArray buffer, jint length, jint flags) {
    std::vector<char> data(length > 0 ? length : 0);
    env->GetByteArrayRegion(buffer, 0, data.size(), (jbyte *) data.data());
    if (env->ExceptionCheck()) {
        return -1;
    }
    int sent = 0;
    while (sent < length) {
        int n = UDT::send(s, data.data() + sent, length - sent, flags);
        if (n == UDT::ERROR) {
            return -1;
        }
        sent += n;
    }
    return sent;
}

UDT_JNI(recv2)(JNIEnv *env, jobject, jint s, jbyteArray buffer, jint offset, jint length, jint flags) {
    std::vector<char> data(length > 0 ? length : 0);
    int n = UDT::recv(s, data.data(), length, flags);
    if (n > 0) {
        env->SetByteArrayRegion(buffer, offset, n, (const jbyte *) data.data());
    }
    return n;
}

UDT_JNI(close)(JNIEnv *, jobject, jint s) {
    return UDT::close(s);
}

/* UDT's UDTSTATUS values, INIT = 1 to NONEXIST = 9, as UdtManager.UDTSTATUS numbers them. */
UDT_JNI(socketState)(JNIEnv *, jobject, jint s) {
    return UDT::getsockstate(s);
}
