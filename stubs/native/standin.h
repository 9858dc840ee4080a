/* Shared by the native stand-ins: the file a stand-in reads or writes is named by an environment
   variable, or else lies under the JVM's java.io.tmpdir. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void standin_path(JNIEnv *e, const char *env, const char *name, char *out, size_t n) {
    const char *v = getenv(env);
    if (v != NULL && *v != '\0') {
        snprintf(out, n, "%s", v);
        return;
    }
    jclass sys = (*e)->FindClass(e, "java/lang/System");
    jmethodID get = (*e)->GetStaticMethodID(e, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring dir = (jstring) (*e)->CallStaticObjectMethod(e, sys, get, (*e)->NewStringUTF(e, "java.io.tmpdir"));
    const char *d = (*e)->GetStringUTFChars(e, dir, NULL);
    snprintf(out, n, "%s/%s", d, name);
    (*e)->ReleaseStringUTFChars(e, dir, d);
}
