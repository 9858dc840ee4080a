package com.ralvedex.sdk.barcode.IBarInstruction;

/**
 * desc   : 标签打印指令集的一组命令（BarPrinter 的 Control 部分），由各指令集的 CommandMethod 类实现
 */
public interface ILabelControl {
}
