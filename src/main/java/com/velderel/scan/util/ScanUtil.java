/*
 * Keeps a saved list of scan keys with an up/down flag each, and delivers scanned barcodes to the
 * foreground with optional sound and vibration. The key list lives as one string in ScanConfig:
 * getScanKeys parses it, checkScanKeyState looks a key up in it, and scanKeysOperating adds or
 * replaces one entry. sendBarcode hands each barcode to a new thread that holds the shared static
 * sendLock for the whole delivery. That thread formats the text through getSendResult, then picks
 * the delivery path from the configured receive model. The static initializer loads the feedback
 * sound once when the class loads, and all callers share it.
 */
package com.velderel.scan.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.velderel.util.Logger;
import com.velderel.util.OlcUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ScanUtil {
    public static final String TAG = ScanUtil.class.getName();
    public static SoundPool scanSound;
    /**
     * Sound id returned by SoundPool.load, passed to play for every beep.
     */
    static int mSound = 0;
    /**
     * Held by the worker thread for a whole delivery, so a barcode arriving while one is in flight
     * is dropped rather than queued.
     */
    static ReentrantLock sendLock;

    static {
        scanSound = new SoundPool(1, AudioManager.STREAM_RING, 0);
        mSound = scanSound.load("/system/media/audio/notifications/Argon.ogg", 1);
        try {
            // SoundPool.load only queues an asynchronous load, so this pause holds class
            // initialization for 150 ms before anything can call play.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        sendLock = new ReentrantLock();
    }

    // Saved keys are stored as "keyCode&state" entries separated by ';'
    public static HashMap<Integer, Boolean> getScanKeys(Context context) {
        // LinkedHashMap keeps entries in saved order, e.g. "139&true;140&false" gives {139=true,
        // 140=false}. Every entry must contain '&' and a numeric code, or parsing throws.
        HashMap<Integer, Boolean> results = new LinkedHashMap<Integer, Boolean>();
        String savedKeys = ScanConfig.getScanOperationKeys(context);
        if (savedKeys == null || "".equals(savedKeys)) {
            return results;
        }
        String[] barcodeKeys = savedKeys.split(";");
        for (String keyString : barcodeKeys) {
            String[] keys = keyString.split("&");
            results.put(Integer.parseInt(keys[0]), Boolean.parseBoolean(keys[1]));
        }

        return results;
    }


    public static boolean checkScanKeyState(Context context, int keyCode) {
        HashMap<Integer, Boolean> scanKeys = getScanKeys(context);
        // A key that was never saved reports false, the same as a key saved with false.
        if (!scanKeys.containsKey(keyCode)) {
            return false;
        }
        return scanKeys.get(keyCode);
    }

    /**
     * Stores isUp for keyCode, replacing that key's existing entry or appending a new
     * "keyCode&isUp" entry.
     */
    public static void scanKeysOperating(Context context, int keyCode, boolean isUp) {
        String savedKeys = ScanConfig.getScanOperationKeys(context);
        if (savedKeys == null || "".equals(savedKeys)) {
            ScanConfig.setScanOperationKeys(context, keyCode + "&" + isUp);
            return;
        }
        // The leading ';' anchors the match to a whole key code: with saved "139&true", keyCode 39
        // gives ";39&", which ";139&true" does not contain.
        if ((";" + savedKeys).contains(";" + keyCode + "&")) {
            StringBuffer newKeysStr = new StringBuffer();
            String[] barcodeKeys = savedKeys.split(";");
            for (String keyString : barcodeKeys) {
                String[] keys = keyString.split("&");
                if (keys[0].equals(String.valueOf(keyCode))) {
                    newKeysStr.append(keys[0] + "&" + isUp);
                    newKeysStr.append(";");
                } else {
                    newKeysStr.append(keyString);
                    newKeysStr.append(";");
                }
            }
            // The loop leaves a ';' after every entry, and the last one is dropped here.
            String newKeys = newKeysStr.toString().trim();
            if (newKeys.endsWith(";")) {
                newKeys = newKeys.substring(0, newKeys.length() - 1);
            }
            ScanConfig.setScanOperationKeys(context, newKeys);
        } else {
            if (savedKeys.endsWith(";")) {
                ScanConfig.setScanOperationKeys(context, savedKeys + keyCode + "&" + isUp);
            } else {
                ScanConfig.setScanOperationKeys(context, savedKeys + ";" + keyCode + "&" + isUp);
            }
        }
    }

    public static void sendBarcode(final Context context, final String barcode) {
        // The check happens on the caller's thread, so a busy sender makes this call return at
        // once.
        if (sendLock.isLocked()) {
            Logger.w(TAG, "--->sendLock locked return");
            return;
        }

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // The lock is released in the finally block even if a send step throws.
                sendLock.lock();
                Logger.w(TAG, "--->sendBarcode sendLock--->" + barcode);

                if (ScanConfig.getScanSound(context)) {
                    scanSound.play(mSound, 1, 1, 0, 0, 1);
                }
                if (ScanConfig.getScanVibrate(context)) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // Android pattern: wait 100 ms, vibrate 100 ms, then pause 100 ms; -1 plays it
                    // once with no repeat.
                    long[] pattern = {100, 100, 100};
                    vibrator.vibrate(pattern, -1);
                }

                String sendResult = getSendResult(context, barcode);
                try {
                    // 0 sends fast and presses Enter only if the send succeeded and the separator
                    // is 2. 1 sends slowly, waits 20 ms, then presses Enter for separator 2. 2
                    // broadcasts. Any other value sends nothing.
                    switch (ScanConfig.getBarcodeReceiveModel(context)) {
                        case 0:
                            boolean isSend = OlcUtil.sendResultFast(sendResult);
                            if (isSend && ScanConfig.getBarcodeSeparator(context) == 2) {
                                OlcUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_ENTER);
                            }
                            break;
                        case 1:
                            OlcUtil.sendResultSlow(sendResult);
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (ScanConfig.getBarcodeSeparator(context) == 2) {
                                OlcUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_ENTER);
                            }
                            break;
                        case 2:
                            // The broadcast carries the raw barcode, without the prefix, suffix or
                            // newline from getSendResult.
                            OlcUtil.sendResultBroadcast(context, "com.barcode.sendBroadcast", "BARCODE", barcode);
                            break;
                    }
                } finally {
                    Logger.w(TAG, "--->sendBarcode sendLock  unlocked<---");
                    sendLock.unlock();
                }
            }

        });
        t.start();
    }

    /**
     * Builds the text as prefix, barcode, suffix, then a newline when the separator is 1. For
     * example, prefix "A", suffix "Z", separator 1 and barcode "123" give "A123Z\n". Separator 2
     * adds nothing here, because sendBarcode presses Enter for it.
     */
    protected static String getSendResult(Context context, String barcode) {
        StringBuffer retBarCodeStr = new StringBuffer();
        if (ScanConfig.getBarcodePrefixState(context)) {
            retBarCodeStr.append(ScanConfig.getBarcodePrefix(context));
        }
        retBarCodeStr.append(barcode);
        if (ScanConfig.getBarcodeSuffixState(context)) {
            retBarCodeStr.append(ScanConfig.getBarcodeSuffix(context));
        }
        if (ScanConfig.getBarcodeSeparator(context) == 1) {
            retBarCodeStr.append("\n");
        }

        return retBarCodeStr.toString();
    }

    // Returns the byte if it is a printable ASCII character, otherwise 0
    public static byte GetData(byte Data) {
        // Digits and letters are returned unchanged; every other byte goes through the switch.
        if ((Data < '0' || Data > '9') && (Data < 'a' || Data > 'z') && (Data < 'A' || Data > 'Z')) {
            byte Temp = 0;

            // Temp stays 0 for any byte not listed, such as control characters or bytes above 127,
            // which are negative as Java bytes.
            switch (Data) {
                case ' ':
                case '!':
                case '"':
                case '#':
                case '$':
                case '%':
                case '&':
                case '\'':
                case '(':
                case ')':
                case '*':
                case '+':
                case ',':
                case '-':
                case '.':
                case '/':
                    Temp = Data;
                case ':':
                case ';':
                case '<':
                case '=':
                case '>':
                case '?':
                case '@':
                    Temp = Data;
                    break;
                case '[':
                case '\\':
                case ']':
                case '^':
                case '_':
                case '`':
                    Temp = Data;
                    break;
                case '{':
                case '|':
                case '}':
                case '~':
                    Temp = Data;
                    break;
                default:
                    break;
            }

            return Temp;
        }

        return Data;
    }

}
