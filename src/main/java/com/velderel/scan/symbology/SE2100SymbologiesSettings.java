/*
 * Collects the string keys for the code types of the SE2100 scanner, split into 1D and 2D groups.
 * It also declares static calls that take an Android Context and one key, to switch or query a
 * code type. Its key set differs from the 36xx and 431x classes in several ways. It adds UPCE and
 * ChinaPostalCode, and it drops Code11, ISBT128, IATA2of5 and NEC2of5. It also names Aztec "Aztec"
 * rather than "AztecCode". Because of these gaps, a key taken from a sibling class may have no
 * match here.
 */
package com.velderel.scan.symbology;

import android.content.Context;

import java.util.Map;

/**
 * 所有构造和方法调用都会抛出 Error
 */
public class SE2100SymbologiesSettings {

    /**
     * 1d
     */
    public static final String UPC_A = "UPCA";
    /**
     * UPCE appears only in this class among the three settings classes.
     */
    public static final String UPC_E = "UPCE";
    public static final String EAN_8 = "EAN8";
    public static final String EAN_13 = "EAN13";

    public static final String CODE_39 = "Code39";
    public static final String CODE_93 = "Code93";
    public static final String CODE_128 = "Code128";
    public static final String GS1_128 = "GS1128";

    public static final String INDUSTRIAL_2_5 = "Industrial2of5";
    public static final String INTERLEAVED_2_5 = "Interleaved2of5";
    public static final String MATRIX_2_5 = "Matrix2of5";

    public static final String CODABAR = "Codabar";
    public static final String MSI = "MSI";
    public static final String TELEPEN = "Telepen";


    /**
     * 2d
     */
    public static final String AZTEC = "Aztec";
    public static final String PDF_417 = "PDF417";

    public static final String QR_CODE = "QRCode";
    public static final String DATA_MATRIX = "DataMatrix";

    public static final String MAXI_CODE = "MaxiCode";
    public static final String HAN_XIN = "Hanxin";
    public static final String MICROPDF417 = "MicroPDF417";
    /**
     * ChinaPostalCode sits in the 2D group here and exists in no sibling settings class.
     */
    public static final String CHINA_POSTAL_CODE = "ChinaPostalCode";

    public static final Map<String, String> sDisplayMap = null;

    public SE2100SymbologiesSettings() {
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
