/*
 * Defines the string keys for the one-dimensional and two-dimensional code types of 36xx scanners.
 * It also declares static calls that take an Android Context and one such key, to enable, disable,
 * query or set that code type's state. The keys are plain case-sensitive Java strings, so a caller
 * must pass the exact constant value. The key set is not shared across models: the 431x and SE2100
 * classes keep different keys, and some use different values. Of all the members, only the
 * constants can be read without an Error being thrown.
 */
package com.velderel.scan.symbology;

import android.content.Context;

import java.util.Map;

/**
 * 36xx机型条码类型设置
 * 所有构造和方法调用都会抛出 Error
 */
public class N36XXSymbologiesSettings {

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
     * Five 2-of-5 variant keys; SE2100SymbologiesSettings keeps only the first three of these, so
     * IATA2of5 and NEC2of5 have no counterpart there.
     */
    public static final String INDUSTRIAL_2_5 = "Industrial2of5";
    public static final String INTERLEAVED_2_5 = "Interleaved2of5";
    public static final String MATRIX_2_5 = "Matrix2of5";
    public static final String IATA_2_5 = "IATA2of5";
    public static final String NEC_2_5 = "NEC2of5";

    public static final String CODABAR = "Codabar";
    public static final String MSI = "MSI";

    /**
     * 2d
     */
    public static final String AZTEC_CODE = "AztecCode";
    public static final String PDF_417 = "PDF417";

    public static final String QR_CODE = "QRCode";
    public static final String MICROPDF417 = "MicroPDF417";
    public static final String DATA_MATRIX = "DataMatrix";
    public static final String CODABLOCK_F = "CodablockF";
    public static final String CODABLOCK_A = "CodablockA";
    public static final String MAXI_CODE = "MaxiCode";
    public static final String TRIOPTIC_CODE = "TriopticCode";
    public static final String GS1_COMPOSITE_CODES = "GS1CompositeCodes";
    public static final String HAN_XIN = "Hanxin";
    public static final Map<String, String> sDisplayMap = null;

    public N36XXSymbologiesSettings() {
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

    /**
     * Unlike enableCodeType and disableCodeType, this call carries the wanted state as a boolean
     * parameter instead of fixing it by name.
     */
    public static boolean changeCodeTypeState(Context context, String codeType,
                                              boolean enable) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
