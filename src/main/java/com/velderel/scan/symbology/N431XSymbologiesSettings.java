/*
 * Lists the string keys for the one-dimensional code types of 431x scanners. It also declares
 * static calls that take an Android Context with one such key, to enable, disable, query or set
 * that code type's state. Unlike N36XXSymbologiesSettings it has no two-dimensional keys, and it
 * adds PlesseyCode and Telepen to the 1D set. Of all the members, only the constants can be read
 * without an Error being thrown.
 */
package com.velderel.scan.symbology;

import android.content.Context;

import java.util.Map;

/**
 * 431x机型条码类型设置
 * 所有构造和方法调用都会抛出 Error
 */
public class N431XSymbologiesSettings {

    /**
     * 1d
     */
    public static final String UPC_A = "UPCA";
    public static final String EAN_8 = "EAN8";
    public static final String EAN_13 = "EAN13";

    public static final String CODE_39 = "Code39";
    public static final String CODE_93 = "Code93";
    public static final String CODE_128 = "Code128";
    public static final String GS1_128 = "GS1128";
    public static final String CODE_11 = "Code11";
    public static final String ISBT_128 = "ISBT128";
    /**
     * The Plessey and Telepen keys are absent from N36XXSymbologiesSettings;
     * SE2100SymbologiesSettings has Telepen but not Plessey.
     */
    public static final String PLESSEYCODE = "PlesseyCode";
    public static final String TELEPEN = "Telepen";

    /**
     * Same five 2-of-5 keys and values as N36XXSymbologiesSettings, so a literal such as
     * "Interleaved2of5" names the same key in both classes.
     */
    public static final String INDUSTRIAL_2_5 = "Industrial2of5";
    public static final String INTERLEAVED_2_5 = "Interleaved2of5";
    public static final String MATRIX_2_5 = "Matrix2of5";
    public static final String IATA_2_5 = "IATA2of5";
    public static final String NEC_2_5 = "NEC2of5";

    public static final String CODABAR = "Codabar";
    public static final String MSI = "MSI";

    public static final Map<String, String> sDisplayMap = null;

    public N431XSymbologiesSettings() {
        throw new Error("Unresolved compilation problem: \n\t'<>' operator is not allowed for source level below 1.7\n");
    }

    public static void enableAllCodeTypes(Context context) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static void disableAllCodeTypes(Context context) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static boolean isCodeTypeEnable(Context context, String codeType) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static boolean enableCodeType(Context context, String codeType) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static boolean disableCodeType(Context context, String codeType) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static boolean changeCodeTypeState(Context context, String codeType,
                                              boolean enable) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
