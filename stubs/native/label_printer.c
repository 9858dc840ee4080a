/* Stand-in for libLabelPrinterSDK, the label printer library behind com.ralvedex.sdk.LabelPrinter,
   a device library no registry serves. It is one ready printer: each call the app's PrintTest makes
   is appended as a line "<Call> <arguments>" (texts as the bytes sent) to the output file (env
   LABEL_PRINTER_OUT, else <java.io.tmpdir>/label_printer.out); discovery on port 7 (Bluetooth)
   lists the bonded devices as "name|address@"; the status is "ready to print". */
#include <stdarg.h>
#include <string.h>
#include "standin.h"

#define JNI(name) JNIEXPORT jint JNICALL Java_com_ralvedex_sdk_LabelPrinter_##name

/* types: i = jint, c = jchar, b = jbyteArray (raw bytes), s = jstring */
static jint rec(JNIEnv *e, const char *call, const char *types, ...) {
    char path[4096];
    standin_path(e, "LABEL_PRINTER_OUT", "label_printer.out", path, sizeof path);
    FILE *f = fopen(path, "ab");
    if (f == NULL) return -1;
    fputs(call, f);
    va_list ap;
    va_start(ap, types);
    for (const char *t = types; *t; t++) {
        fputc(' ', f);
        if (*t == 'i') fprintf(f, "%d", va_arg(ap, int));
        else if (*t == 'c') fputc(va_arg(ap, int), f);
        else if (*t == 'b') {
            jbyteArray a = va_arg(ap, jbyteArray);
            jbyte *p = (*e)->GetByteArrayElements(e, a, NULL);
            fwrite(p, 1, (*e)->GetArrayLength(e, a), f);
            (*e)->ReleaseByteArrayElements(e, a, p, JNI_ABORT);
        } else {
            jstring s = va_arg(ap, jstring);
            const char *p = s ? (*e)->GetStringUTFChars(e, s, NULL) : "null";
            fputs(p, f);
            if (s) (*e)->ReleaseStringUTFChars(e, s, p);
        }
    }
    va_end(ap);
    fputc('\n', f);
    fclose(f);
    return 0;
}

static jobject call(JNIEnv *e, jobject o, const char *name, const char *sig) {
    return (*e)->CallObjectMethod(e, o, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), name, sig));
}

JNI(DiscoverPrinter)(JNIEnv *e, jclass c, jint port, jobjectArray list, jint timeout) {
    if (port != 7) return -1;
    char buf[8192] = "";
    jclass ac = (*e)->FindClass(e, "android/bluetooth/BluetoothAdapter");
    jobject adapter = (*e)->CallStaticObjectMethod(e, ac,
            (*e)->GetStaticMethodID(e, ac, "getDefaultAdapter", "()Landroid/bluetooth/BluetoothAdapter;"));
    jobject set = adapter ? call(e, adapter, "getBondedDevices", "()Ljava/util/Set;") : NULL;
    jobjectArray devices = set ? (jobjectArray) call(e, set, "toArray", "()[Ljava/lang/Object;") : NULL;
    for (jsize i = 0; devices && i < (*e)->GetArrayLength(e, devices); i++) {
        jobject d = (*e)->GetObjectArrayElement(e, devices, i);
        jstring fields[2] = { call(e, d, "getName", "()Ljava/lang/String;"), call(e, d, "getAddress", "()Ljava/lang/String;") };
        for (int k = 0; k < 2; k++) {
            const char *s = fields[k] ? (*e)->GetStringUTFChars(e, fields[k], NULL) : "";
            strncat(buf, s, sizeof buf - strlen(buf) - 2);
            strcat(buf, k == 0 ? "|" : "@");
            if (fields[k]) (*e)->ReleaseStringUTFChars(e, fields[k], s);
        }
    }
    (*e)->SetObjectArrayElement(e, list, 0, (*e)->NewStringUTF(e, buf));
    return 0;
}

JNI(ConnectPrinter)(JNIEnv *e, jclass c, jint port, jstring info, jint lang, jlongArray dev) {
    jlong handle = 1;
    (*e)->SetLongArrayRegion(e, dev, 0, 1, &handle);
    return rec(e, "ConnectPrinter", "isi", port, info, lang);
}

JNI(DisconnectPrinter)(JNIEnv *e, jclass c, jlong h) { return rec(e, "DisconnectPrinter", ""); }

JNI(GetPrinterStatus)(JNIEnv *e, jclass c, jlong h, jobject ps) {
    (*e)->SetIntField(e, ps, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, ps), "is_ready_to_print", "I"), 1);
    return 0;
}

JNI(SetPrinterCodepage)(JNIEnv *e, jclass c, jlong h, jint cp) { return rec(e, "SetPrinterCodepage", "i", cp); }

JNI(SetPrintMode)(JNIEnv *e, jclass c, jlong h, jint mode, jint dist) { return rec(e, "SetPrintMode", "ii", mode, dist); }

JNI(SetLabelSize)(JNIEnv *e, jclass c, jlong h, jint w, jint ht) { return rec(e, "SetLabelSize", "ii", w, ht); }

JNI(PrintText)(JNIEnv *e, jclass c, jlong h, jint x, jint y, jbyteArray font, jbyteArray text, jint o, jint hm, jint vm, jint st) {
    return rec(e, "PrintText", "iibbiiii", x, y, font, text, o, hm, vm, st);
}

JNI(PrintBarcode1D)(JNIEnv *e, jclass c, jlong h, jint x, jint y, jint type, jint o, jbyteArray text, jint w, jint ht, jint sp, jint cw) {
    return rec(e, "PrintBarcode1D", "iiiibiiii", x, y, type, o, text, w, ht, sp, cw);
}

JNI(PrintImageFile)(JNIEnv *e, jclass c, jlong h, jint x, jint y, jstring file) { return rec(e, "PrintImageFile", "iis", x, y, file); }

JNI(PrintRectangle)(JNIEnv *e, jclass c, jlong h, jint x1, jint y1, jint x2, jint y2, jint w) {
    return rec(e, "PrintRectangle", "iiiii", x1, y1, x2, y2, w);
}

JNI(PrintLine)(JNIEnv *e, jclass c, jlong h, jint x1, jint y1, jint x2, jint y2, jint w) {
    return rec(e, "PrintLine", "iiiii", x1, y1, x2, y2, w);
}

JNI(PrintBarcodeQR)(JNIEnv *e, jclass c, jlong h, jint x, jint y, jint type, jbyteArray text, jchar ec, jint cell, jint model) {
    return rec(e, "PrintBarcodeQR", "iiibcii", x, y, type, text, ec, cell, model);
}

JNI(PrintLabel)(JNIEnv *e, jclass c, jlong h, jint qty, jint copies) { return rec(e, "PrintLabel", "ii", qty, copies); }

JNI(PrintSelfCheckingPage)(JNIEnv *e, jclass c, jlong h) { return rec(e, "PrintSelfCheckingPage", ""); }

JNI(PrintStoredImage)(JNIEnv *e, jclass c, jlong h, jint x, jint y, jstring name) { return rec(e, "PrintStoredImage", "iis", x, y, name); }

JNI(DownloadImageFile)(JNIEnv *e, jclass c, jlong h, jstring load, jstring name) { return rec(e, "DownloadImageFile", "ss", load, name); }
