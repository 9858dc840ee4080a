package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

/**
 * desc   : BPLT 指令集；BarPrinter 的六组命令是它的内部类，共用这一个连接
 */
public class CommandMethodBPLT {

    private final DeviceConnect mConnect;

    private CommandMethodBPLT(DeviceConnect connect) {
        mConnect = connect;
    }

    public static CommandMethodBPLT builder(DeviceConnect connect) {
        return new CommandMethodBPLT(connect);
    }

    public class LabelConfigBPLT implements ILabelConfig {
    }

    public class LabelControlBPLT implements ILabelControl {
    }

    public class LabelEditBPLT implements ILabelEdit {
    }

    public class LabelFormatBPLT implements ILabelFormat {
    }

    public class LabelImageAndFontBPLT implements ILabelImageAndFont {
    }

    public class LabelQueryBPLT implements ILabelQuery {
    }
}
