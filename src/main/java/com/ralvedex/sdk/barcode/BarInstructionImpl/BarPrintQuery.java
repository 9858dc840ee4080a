package com.ralvedex.sdk.barcode.BarInstructionImpl;

/**
 * desc   : 打印机状态查询的结果标志，1 表示该状态成立
 */
public class BarPrintQuery {

    public int PaperOutFlag;
    public int RibbonFlag;
    public int PauseFlag;
    public int PrintHeadPutUp;
    public int NumberOfFormats;
    public int LabelWaitFlag;
    public int OverTemperatureRange;
    public int BufferFull;
    public int Unused;

    /**
     * 清除全部标志
     */
    public void init() {
        PaperOutFlag = 0;
        RibbonFlag = 0;
        PauseFlag = 0;
        PrintHeadPutUp = 0;
        NumberOfFormats = 0;
        LabelWaitFlag = 0;
        OverTemperatureRange = 0;
        BufferFull = 0;
        Unused = 0;
    }
}
