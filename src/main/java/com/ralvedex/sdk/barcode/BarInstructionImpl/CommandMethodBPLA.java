package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

/**
 * desc   : BPLA 指令集；BarPrinter 的六组命令是它的内部类，共用这一个连接
 */
public class CommandMethodBPLA {

    private final DeviceConnect mConnect;

    private CommandMethodBPLA(DeviceConnect connect) {
        mConnect = connect;
    }

    public static CommandMethodBPLA builder(DeviceConnect connect) {
        return new CommandMethodBPLA(connect);
    }

    public class LabelConfigBPLA implements ILabelConfig {
    }

    public class LabelControlBPLA implements ILabelControl {
    }

    public class LabelEditBPLA implements ILabelEdit {
    }

    public class LabelFormatBPLA implements ILabelFormat {
    }

    public class LabelImageAndFontBPLA implements ILabelImageAndFont {
    }

    public class LabelQueryBPLA implements ILabelQuery {
    }
}
