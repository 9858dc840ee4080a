package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

/**
 * desc   : BPLE 指令集；BarPrinter 的六组命令是它的内部类，共用这一个连接
 */
public class CommandMethodBPLE {

    private final DeviceConnect mConnect;

    private CommandMethodBPLE(DeviceConnect connect) {
        mConnect = connect;
    }

    public static CommandMethodBPLE builder(DeviceConnect connect) {
        return new CommandMethodBPLE(connect);
    }

    public class LabelConfigBPLE implements ILabelConfig {
    }

    public class LabelControlBPLE implements ILabelControl {
    }

    public class LabelEditBPLE implements ILabelEdit {
    }

    public class LabelFormatBPLE implements ILabelFormat {
    }

    public class LabelImageAndFontBPLE implements ILabelImageAndFont {
    }

    public class LabelQueryBPLE implements ILabelQuery {
    }
}
