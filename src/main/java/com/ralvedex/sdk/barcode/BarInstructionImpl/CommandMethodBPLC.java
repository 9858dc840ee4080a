package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

/**
 * desc   : BPLC 指令集；BarPrinter 的六组命令是它的内部类，共用这一个连接
 */
public class CommandMethodBPLC {

    private final DeviceConnect mConnect;

    private CommandMethodBPLC(DeviceConnect connect) {
        mConnect = connect;
    }

    public static CommandMethodBPLC builder(DeviceConnect connect) {
        return new CommandMethodBPLC(connect);
    }

    public class LabelConfigBPLC implements ILabelConfig {
    }

    public class LabelControlBPLC implements ILabelControl {
    }

    public class LabelEditBPLC implements ILabelEdit {
    }

    public class LabelFormatBPLC implements ILabelFormat {
    }

    public class LabelImageAndFontBPLC implements ILabelImageAndFont {
    }

    public class LabelQueryBPLC implements ILabelQuery {
    }
}
