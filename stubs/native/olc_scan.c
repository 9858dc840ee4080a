/* Stand-in for libOLC_SCAN, the PDA scan engine library behind com.velderel.scan.BarCodeJni, a
   device library no registry serves. It reports an N4313 engine; a read returns the next line of
   the queue file (env OLC_SCAN_QUEUE, else <java.io.tmpdir>/olc_scan_queue) and removes it, or
   0 bytes (nothing read) when the queue is empty. */
#include <string.h>
#include "standin.h"

#define JNI(name) JNIEXPORT jint JNICALL Java_com_velderel_scan_BarCodeJni_##name

static const char NAME[] = "N4313";

JNI(init_1native)(JNIEnv *e, jclass c) { return 0; }

JNI(BarScanOpen)(JNIEnv *e, jclass c) { return 0; }

JNI(BarScanGetScannerInfo)(JNIEnv *e, jclass c, jbyteArray info) {
    (*e)->SetByteArrayRegion(e, info, 0, sizeof NAME - 1, (const jbyte *) NAME);
    return sizeof NAME - 1;
}

JNI(BarScanGetData)(JNIEnv *e, jclass c, jbyteArray data) {
    char path[4096];
    standin_path(e, "OLC_SCAN_QUEUE", "olc_scan_queue", path, sizeof path);
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 0;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    rewind(f);
    char *buf = malloc(size + 1);
    size = (long) fread(buf, 1, size, f);
    fclose(f);
    char *nl = memchr(buf, '\n', size);
    long line = nl ? nl - buf : size, rest = nl ? size - line - 1 : 0;
    f = fopen(path, "wb");
    fwrite(buf + size - rest, 1, rest, f);
    fclose(f);
    if (line > 0 && buf[line - 1] == '\r') line--;
    if (line > (*e)->GetArrayLength(e, data)) line = (*e)->GetArrayLength(e, data);
    (*e)->SetByteArrayRegion(e, data, 0, line, (const jbyte *) buf);
    free(buf);
    return (jint) line;
}
