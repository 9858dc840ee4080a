package com.ralvedex.sdk.barcode.enumeration;

/**
 * desc   : 标签打印机的指令集
 */
public enum InstructionType {
    BPLZ, BPLE, BPLT, BPLC, BPLA
}
