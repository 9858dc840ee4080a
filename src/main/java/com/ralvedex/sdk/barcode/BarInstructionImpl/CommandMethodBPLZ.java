package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

/**
 * desc   : BPLZ 指令集；BarPrinter 的六组命令是它的内部类，共用这一个连接
 */
public class CommandMethodBPLZ {

    private final DeviceConnect mConnect;

    private CommandMethodBPLZ(DeviceConnect connect) {
        mConnect = connect;
    }

    public static CommandMethodBPLZ builder(DeviceConnect connect) {
        return new CommandMethodBPLZ(connect);
    }

    public class LabelConfigBPLZ implements ILabelConfig {
    }

    public class LabelControlBPLZ implements ILabelControl {
    }

    public class LabelEditBPLZ implements ILabelEdit {
    }

    public class LabelFormatBPLZ implements ILabelFormat {
    }

    public class LabelImageAndFontBPLZ implements ILabelImageAndFont {
    }

    public class LabelQueryBPLZ implements ILabelQuery {
    }
}
