/*
 * Drives one LabelPrinter through discovery, connection, status checks and disconnection, and
 * prints fixed demo labels built from hard-coded text, rules, rectangles, barcodes and bitmap
 * assets. ConnectPrinter stores the chosen command language in nLang. Each print method then reads
 * that field to pick its coordinates, font names and trailing text arguments, so ConnectPrinter
 * should run first; otherwise the layouts use the initial value 2. Every label method sets the
 * print mode and the label size, returns early if sizing gives a non-zero result, queues drawing
 * calls, and returns the PrintLabel result. Bitmaps reach the printer as file paths produced by
 * copyAssetGetFilePath, which caches assets in the app cache directory.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.content.Context;

import com.ralvedex.sdk.LabelPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one LabelPrinter for its whole lifetime, and every method acts on that same object; nLang
 * is the only state the print methods read.
 */
public class PrintTest {
    // Command language: 2 = default, 4 = BPLC, 6 = BPLA
    public int nLang = 2;
    /**
     * Created once in the constructor and never replaced, so the connection opened by
     * ConnectPrinter is the one every later call uses.
     */
    public LabelPrinter labelPrinter;
    /**
     * Used only by copyAssetGetFilePath, to reach the cache directory and the asset manager.
     */
    public Context mContext;

    public PrintTest(Context context) {
        labelPrinter = new LabelPrinter();
        mContext = context;
    }

    /**
     * Passes the SDK's result straight through, with a fixed 3000 as the second argument and no
     * other processing.
     */
    public String[] DiscoverPrinter(int nInterface) {
        return labelPrinter.DiscoverPrinter(nInterface, 3000);
    }

    /**
     * Only exact, case-sensitive matches count, so "bplc" or an empty string gives 2. sLang must
     * not be null, because equals is called on it. nLang changes even if the connection then
     * fails, so later print calls still use the layout for the requested language.
     */
    public int ConnectPrinter(int nInterface, String sAddr, String sLang) {
        if (sLang.equals("BPLC")) {
            nLang = 4;
        } else if (sLang.equals("BPLA")) {
            nLang = 6;
        } else {
            nLang = 2;
        }
        return labelPrinter.ConnectPrinter(nInterface, sAddr, nLang);
    }

    public int Disconnect() {
        return labelPrinter.Disconnect();
    }

    public LabelPrinter.PrinterStatus GetStatus() {

        return labelPrinter.GetStatus();
    }

    /**
     * Smallest test: one text line on a 640 by 800 label. It ignores nLang, so the output does not
     * depend on the language chosen.
     */
    public int printtest() {
        int nLabelWidth = 640;
        int nLabelHeight = 800;

        // In every print method the mode is set before sizing, and only the sizing result is
        // checked.
        labelPrinter.SetPrintMode(3, 120);
        int nRet = labelPrinter.SetLabelSize(nLabelWidth, nLabelHeight);
        // A non-zero sizing result goes back to the caller as is, and nothing is drawn or printed.
        if (nRet != 0) {
            return nRet;
        }

        labelPrinter.PrintText(50, 0, "2", "hhhhhhhhhh", 0, 15, 20, 0);

        return labelPrinter.PrintLabel(1, 1);
    }

    /**
     * Mailing-label demo. nLang 6 and nLang 4 each get a full layout; any other value prints a
     * single text line.
     */
    public int printtest1() {
        int nLabelWidth = 640;
        int nLabelHeight = 800;

        labelPrinter.SetPrintMode(3, 120);
        int nRet = labelPrinter.SetLabelSize(nLabelWidth, nLabelHeight);
        if (nRet != 0) {
            return nRet;
        }
        // Both bitmaps are copied to cache paths before the branch is chosen. A path is null when
        // copying fails.
        final String cPostLogo = copyAssetGetFilePath("ChinaPostLogo.bmp", mContext);
        final String USPost = copyAssetGetFilePath("USPost.bmp", mContext);

        // The BPLA layout frames the full 640-wide label and uses font names "2", "3" and "5" with
        // trailing arguments of 1. The BPLC branch below frames only 560 wide and uses font "8"
        // with mostly 0, so the same positions get different text settings.
        if (nLang == 6) {
            labelPrinter.PrintRectangle(0, 0, 640, 800, 2);
            labelPrinter.PrintRectangle(18, 619, 118, 165, 4);
            labelPrinter.PrintText(44, 650, "5", "F", 0, 3, 2, 0);
            labelPrinter.PrintImageFile(185, 720, cPostLogo);
            labelPrinter.PrintLine(170, 710, 420, 710, 2);
            labelPrinter.PrintImageFile(177, 620, USPost);

            labelPrinter.PrintRectangle(445, 635, 180, 138, 4);
            labelPrinter.PrintText(452, 728, "2", "Airmail", 0, 1, 1, 0);
            labelPrinter.PrintText(452, 698, "2", "Postage", 0, 1, 1, 0);

            labelPrinter.PrintText(17, 590, "2", "From:", 0, 1, 1, 0);
            labelPrinter.PrintText(512, 590, "3", "2", 0, 1, 1, 0);

            // Rules at y 560, 372 and 200 split the label into bands. "From:" sits above 560, the
            // district lines between 560 and 372, the recipient between 372 and 200, and the
            // tracking barcode below 200. The verticals at x 305 and x 94 span only between
            // neighbouring rules.
            labelPrinter.PrintLine(0, 560, 640, 560, 2);
            labelPrinter.PrintLine(305, 560, 305, 373, 2);
            labelPrinter.PrintLine(0, 372, 640, 372, 2);
            labelPrinter.PrintLine(94, 373, 94, 200, 2);
            labelPrinter.PrintLine(0, 200, 640, 200, 2);

            labelPrinter.PrintText(12, 440, "2", "District", 0, 1, 1, 0);
            labelPrinter.PrintText(12, 410, "2", "Weihai Shandong China", 0, 1, 1, 0);
            labelPrinter.PrintBarcode1D(320, 408, 1, 0, "264205", 80, 1,
                    3, 6);

            labelPrinter.PrintText(20, 278, "3", "To:", 0, 1, 1, 0);
            labelPrinter.PrintText(120, 336, "2", "SAMPLEBUYER JOHN DOE", 0, 1, 1, 0);
            labelPrinter.PrintText(120, 306, "2", "100 EXAMPLE AVE", 0, 1, 1, 0);
            labelPrinter.PrintText(120, 276, "2", "SAN JOSE CA", 0, 1, 1, 0);
            labelPrinter.PrintText(120, 246, "2", "UNITED STATES OF AMERICA", 0, 1, 1, 0);
            labelPrinter.PrintText(120, 216, "2", "95000-0000", 0, 1, 1, 0);

            // This bottom barcode is at x 60 with final arguments 3, 6, while the BPLC branch
            // places it at x 20 with 2, 3.
            labelPrinter.PrintBarcode1D(60, 40, 1, 0, "LK002325888CN", 80, 1,
                    3, 6);

        } else if (nLang == 4) {
            // Uses the same grid as the BPLA branch, but the frame and full-width rules stop at
            // 560, and an extra rule is drawn at y 800, the label height.
            labelPrinter.PrintRectangle(0, 0, 560, 800, 2);
            labelPrinter.PrintRectangle(18, 619, 118, 165, 2);
            labelPrinter.PrintText(44, 650, "8", "F", 0, 0, 0, 0);
            labelPrinter.PrintImageFile(185, 720, cPostLogo);
            labelPrinter.PrintLine(170, 710, 420, 710, 2);
            labelPrinter.PrintImageFile(177, 620, USPost);
            labelPrinter.PrintText(17, 590, "8", "From:", 0, 0, 0, 0);
            labelPrinter.PrintText(512, 590, "8", "2", 0, 0, 3, 0);

            labelPrinter.PrintLine(0, 560, 560, 560, 2);
            labelPrinter.PrintLine(305, 560, 305, 373, 2);
            labelPrinter.PrintLine(0, 372, 560, 372, 2);
            labelPrinter.PrintLine(94, 373, 94, 200, 2);
            labelPrinter.PrintLine(0, 200, 560, 200, 2);
            labelPrinter.PrintLine(0, 800, 560, 800, 2);

            labelPrinter.PrintText(12, 440, "8", "District", 0, 0, 0, 0);
            labelPrinter.PrintText(12, 410, "8", "Weihai Shandong China", 0, 0, 0, 0);
            labelPrinter.PrintBarcode1D(320, 408, 1, 0, "264205", 80, 1,
                    2, 3);

            labelPrinter.PrintText(20, 278, "8", "To:", 0, 0, 0, 0);
            labelPrinter.PrintText(120, 336, "8", "SAMPLEBUYER JOHN DOE", 0, 0, 0, 0);
            labelPrinter.PrintText(120, 306, "8", "100 EXAMPLE AVE", 0, 0, 0, 0);
            labelPrinter.PrintText(120, 276, "8", "SAN JOSE CA", 0, 0, 0, 0);
            labelPrinter.PrintText(120, 246, "8", "UNITED STATES OF AMERICA", 0, 0, 0, 0);
            labelPrinter.PrintText(120, 216, "8", "95000-0000", 0, 0, 0, 0);

            labelPrinter.PrintBarcode1D(20, 40, 1, 0, "LK002325888CN", 80, 1,
                    2, 3);

        } else {
            // Fallback for nLang 2 or any other unmapped value: it prints only the postcode text,
            // with no images or rules.
            labelPrinter.PrintText(0, 0, "2", "95000-0000", 0, 15, 20, 0);

        }

        // Everything queued above goes out as one label, and its return code is the method's
        // result.
        return labelPrinter.PrintLabel(1, 1);
    }

    /**
     * Customs-declaration demo on a taller 640 by 1000 label. The BPLA and default branches draw
     * the same form in opposite vertical order: BPLA rows run from y 923 down to 40, and default
     * rows from y 20 up to 960. The BPLC branch draws a separate grid-based parcel label instead.
     */
    public int printtest2() {
        int nLabelWidth = 640;
        int nLabelHeight = 1000;

        labelPrinter.SetPrintMode(3, 120);
        int nRet = labelPrinter.SetLabelSize(nLabelWidth, nLabelHeight);
        if (nRet != 0) {
            return nRet;
        }
        // Only this logo is needed here, and the BPLC branch does not use it.
        final String cPostLogo = copyAssetGetFilePath("ChinaPostLogo.bmp", mContext);

        if (nLang == 6) {
            // The frame is sized from nLabelWidth and nLabelHeight, so it follows any change to
            // the label size above.
            labelPrinter.PrintRectangle(0, 0, nLabelWidth, nLabelHeight, 2);
            labelPrinter.PrintImageFile(10, 923, cPostLogo);
            labelPrinter.PrintBarcodeQR(447, 876, 0, "LK002325883CN", 'H', 4, 2);

            labelPrinter.PrintText(10, 890, "1", "IMPORTANT", 0, 1, 1, 0);
            labelPrinter.PrintText(10, 860, "1", "The item/parcel may be", 0, 1, 1, 0);
            labelPrinter.PrintText(10, 830, "1", "opened officially.", 0, 1, 1, 0);
            labelPrinter.PrintText(10, 800, "1", "Please print in English.", 0, 1, 1, 0);
            labelPrinter.PrintRectangle(270, 802, 72, 72, 2);
            labelPrinter.PrintText(286, 812, "3", "2", 0, 1, 1, 0);

            labelPrinter.PrintText(8, 760, "2", "FROM: ALEX SAMPLE", 0, 1, 1, 0);
            labelPrinter.PrintText(8, 735, "2", "4/F EXAMPLE COMMERCIAL", 0, 1, 1, 0);
            labelPrinter.PrintText(8, 710, "2", "BUILDING 100 SAMPLE ROAD", 0, 1, 1, 0);
            labelPrinter.PrintText(8, 685, "2", "SHANGHAI", 0, 1, 1, 0);
            labelPrinter.PrintText(8, 660, "2", "CHINA 100000", 0, 1, 1, 0);

            // Table rules: y 524 and 479 bracket the column header row at 488, and y 219 and 191
            // bracket the totals row at 196. The verticals near 36, 84, 346, 408 and 501 split the
            // No, Qty, Description, Kg, Val and Origin columns.
            labelPrinter.PrintLine(327, 798, 640, 798, 2);
            labelPrinter.PrintLine(327, 798, 327, 526, 2);
            labelPrinter.PrintLine(0, 603, 327, 603, 2);
            labelPrinter.PrintLine(0, 563, 327, 563, 2);
            labelPrinter.PrintLine(0, 524, 640, 524, 2);
            labelPrinter.PrintLine(0, 479, 640, 479, 2);
            labelPrinter.PrintLine(0, 219, 640, 219, 2);
            labelPrinter.PrintLine(0, 191, 640, 191, 2);
            labelPrinter.PrintLine(36, 524, 33, 191, 2);
            labelPrinter.PrintLine(84, 524, 80, 191, 2);
            labelPrinter.PrintLine(346, 524, 346, 191, 2);
            labelPrinter.PrintLine(408, 524, 408, 191, 2);
            labelPrinter.PrintLine(501, 524, 501, 191, 2);

            // The recipient block sits right of the x 327 divider, one row every 25 units from 760
            // down to 610.
            labelPrinter.PrintText(343, 760, "2", "SHIP TO: SAMPLEBUYER JOHN", 0, 1, 1, 0);
            labelPrinter.PrintText(343, 735, "2", "DOE", 0, 1, 1, 0);
            labelPrinter.PrintText(343, 710, "2", "100 EXAMPLE AVE", 0, 1, 1, 0);
            labelPrinter.PrintText(343, 685, "2", "SAN JOSE CA", 0, 1, 1, 0);
            labelPrinter.PrintText(343, 660, "2", "UNITED STATES OF AMERICA", 0, 1, 1, 0);
            labelPrinter.PrintText(343, 635, "2", "95000-0000", 0, 1, 1, 0);
            labelPrinter.PrintText(343, 610, "2", "PHONE:5555550100", 0, 1, 1, 0);

            labelPrinter.PrintText(8, 568, "2", "Fees(US $):", 0, 1, 1, 0);
            labelPrinter.PrintText(8, 528, "2", "Certificate No.", 0, 1, 1, 0);
            labelPrinter.PrintText(8, 488, "2", "No", 0, 1, 1, 0);
            labelPrinter.PrintText(40, 488, "2", "Qty", 0, 1, 1, 0);
            labelPrinter.PrintText(102, 488, "2", "Description of Contents", 0, 1, 1, 0);
            labelPrinter.PrintText(358, 488, "2", "Kg", 0, 1, 1, 0);
            labelPrinter.PrintText(416, 488, "2", "Val(US $)", 0, 1, 1, 0);
            labelPrinter.PrintText(516, 488, "2", "Goods Origin", 0, 1, 1, 0);
            labelPrinter.PrintText(8, 450, "2", "1", 0, 1, 1, 0);
            labelPrinter.PrintText(40, 450, "2", "2", 0, 1, 1, 0);
            labelPrinter.PrintText(102, 450, "2", "Pages", 0, 1, 1, 0);
            labelPrinter.PrintText(350, 450, "2", "0.200", 0, 1, 1, 0);
            labelPrinter.PrintText(409, 450, "2", "10.00", 0, 1, 1, 0);
            labelPrinter.PrintText(516, 450, "2", "China", 0, 1, 1, 0);

            labelPrinter.PrintText(40, 196, "2", "2", 0, 1, 1, 0);
            labelPrinter.PrintText(102, 196, "2", "Total Gross Weight (Kg):", 0, 1, 1, 0);
            labelPrinter.PrintText(350, 196, "2", "0.400", 0, 1, 1, 0);
            labelPrinter.PrintText(420, 196, "2", "20.00", 0, 1, 1, 0);

            // Declaration lines use font "1" and step down 15 units each, from 180 to 105.
            labelPrinter.PrintText(4, 180, "1", "I certify the particulars given in this customs declaration ", 0, 1, 1, 0);
            labelPrinter.PrintText(4, 165, "1", "are correct. This item does not contain any dangerous ", 0, 1, 1, 0);
            labelPrinter.PrintText(4, 150, "1", "article, or articles prohibited by legislation or by postal or ", 0, 1, 1, 0);
            labelPrinter.PrintText(4, 135, "1", "customs regulations. I have met all applicable export ", 0, 1, 1, 0);
            labelPrinter.PrintText(4, 120, "1", "filing requirements underthe Foreign Trade ", 0, 1, 1, 0);
            labelPrinter.PrintText(4, 105, "1", "Regulations.", 0, 1, 1, 0);
            labelPrinter.PrintText(4, 80, "2", "Sender's Signature & Date Signed:", 0, 1, 1, 0);
            labelPrinter.PrintText(536, 40, "3", "CN22", 0, 1, 1, 0);

        } else if (nLang == 4) {
            // UNIT turns grid cells into coordinates, so every position in this branch is a cell
            // count times 8; for example, column 31 becomes 248.
            int UNIT = 8;
            int linW = 1;
            // Step for the dotted circle below: only angles that divide evenly by 7 get a dot.
            int pixelthan = 7;
            String font = "8";
            // x stays 0 and serves as the column offset, while y moves down after each rule to
            // stack the rows.
            int x = 0;
            int y = 0;

            // Rules are 576 long (72 cells) and drawn at y 0, 80, 168, 224, 352, 408, 536, 608 and
            // 736. After the last one, y holds 736, which the two side borders then use as their
            // length.
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);
            y += UNIT * 10;
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);
            y += UNIT * 11;
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);
            y += UNIT * 7;
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);
            y += UNIT * 16;
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);
            y += UNIT * 7;
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);
            y += UNIT * 16;
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);
            y += UNIT * 9;
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);
            y += UNIT * 16;
            labelPrinter.PrintLine(x, y, x + UNIT * 72, y, linW);

            labelPrinter.PrintLine(0, 0, 0, y, linW);
            // The right border sits at 574, two short of the 576 rule length.
            labelPrinter.PrintLine(x + 574, 0, x + 574, y, linW);
            // Top-right boxes: a rule at y 8 from 248 to 576, a split at y 40 from 248 to 440, and
            // verticals at 248 and 440 from y 8 to 80.
            labelPrinter.PrintLine((x + 31) * UNIT, 8, (x + 72) * UNIT, 8, linW);
            labelPrinter.PrintLine((x + 31) * UNIT, 40, (x + 31 + 24) * UNIT, 40, linW);
            labelPrinter.PrintLine((x + 31) * UNIT, 8, (x + 31) * UNIT, 80, linW);
            labelPrinter.PrintLine((x + 31 + 24) * UNIT, 8, (x + 31 + 24) * UNIT, 80, linW);
            // Verticals at 184 and 392 divide the row between rules 536 and 608 into three cells.
            labelPrinter.PrintLine((x + 23) * UNIT, 536, (x + 23) * UNIT, 608, linW);
            labelPrinter.PrintLine((x + 23 + 26) * UNIT, 536, (x + 23 + 26) * UNIT, 608, linW);


            // thisy counts rows in cells and moves forward between groups, so each text y is
            // (thisy + offset) * UNIT. Traced through this branch it takes the values 0, 4, 9, 18,
            // 29, 41, 51, 68, 71, 74 and 79.
            int thisy = 0;
            labelPrinter.PrintText((x + 31 + 2) * UNIT, (thisy + 1) * UNIT, font, "代收：12000", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 31 + 23 + 2) * UNIT, (thisy + 2) * UNIT, font, "大件快递", 0, 0, 0, 0);
            thisy += 4;
            labelPrinter.PrintText((x + 31 + 2) * UNIT, (thisy + 2) * UNIT, font, "到付：10280", 0, 0, 0, 1);
            labelPrinter.PrintText((x + 31 + 23 + 2) * UNIT, (thisy + 2) * UNIT, font, "3.60", 0, 0, 0, 0);
            thisy += 5;
            labelPrinter.PrintText((x) * UNIT, (thisy + 2) * UNIT, font, "1乌市-WL51-A02-*", 0, 0, 0, 0);
            thisy += 9;
            labelPrinter.PrintText((x + 2) * UNIT, (thisy + 5) * UNIT, font, "D45-D220-D32", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 58 + 2) * UNIT, (thisy + 2 + 4) * UNIT, font, "002/009", 0, 0, 0, 0);
            thisy += 11;
            // With thisy at 29, these four lines land at y 232, 264, 296 and 328.
            labelPrinter.PrintText((x + 10 + 1) * UNIT, (thisy) * UNIT, font, "张三    13800000000/0000-0000000", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 10 + 1) * UNIT, (thisy + 4) * UNIT, font, "新疆维吾尔自治区 昌吉回族自治州 昌吉市 ", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 10 + 1) * UNIT, (thisy + 8) * UNIT, font, "示例街道示例路示例小区1号楼一单元", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 10 + 1) * UNIT, (thisy + 12) * UNIT, font, "一楼101室示例路", 0, 0, 0, 0);

            // Dotted circle around the receiver mark
            for (int angle = 0; angle < 360; angle++) {
                // The centre is (32, 272), from x + 4 and thisy + 5 cells, with radius 35. sin
                // drives x and cos drives y, so angle 0 lands at (32, 307). The int cast
                // truncates: angle 7 gives about (36.27, 306.74), which prints at (36, 306).
                final int dotX = (int) ((x + 4) * UNIT + Math.sin(Math.toRadians(angle)) * 35);
                final int dotY = (int) ((thisy + 5) * UNIT + Math.cos(Math.toRadians(angle)) * 35);
                // Angles 0, 7, …, 357 pass this test, so 52 dots are printed around the ring.
                if ((angle % pixelthan) == 0) {
                    labelPrinter.PrintText(dotX, dotY, font, ".", 0, 1, 0, 0);
                }
            }
            // Printed at (16, 272), on the circle's centre row, after all the dots.
            labelPrinter.PrintText((x + 2) * UNIT, (thisy + 5) * UNIT, font, "收", 0, 0, 0, 0);
            // thisy becomes 41, so the sender mark and its lines start at y 360.
            thisy += 12;
            labelPrinter.PrintText((x + 2) * UNIT, (thisy + 4) * UNIT, font, "寄", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 10 + 1) * UNIT, (thisy + 4) * UNIT, font, "李四 138****0000", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 10 + 1) * UNIT, (thisy + 7) * UNIT, font, "新疆维吾尔自治区 吕吉回族自治州", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 63 + 1) * UNIT, (thisy + 3) * UNIT, font, "实名", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 63 + 1) * UNIT, (thisy + 7) * UNIT, font, "认证", 0, 0, 0, 0);
            thisy += 10;

            // With thisy at 51, the barcode starts at (80, 416), inside the row between rules 408
            // and 536. The two lines under it fall at y 480 and 512.
            labelPrinter.PrintBarcode1D((x + 8 + 2) * UNIT, (thisy + 1) * UNIT,
                    1, 0, "7102500523", 56, 0, 3, 6);
            labelPrinter.PrintText((x + 8 + 1) * UNIT, (thisy + 9) * UNIT, font, "子 DPK1300 1234 5678", 0, 1, 0, 0);
            labelPrinter.PrintText((x + 8 + 1) * UNIT, (thisy + 13) * UNIT, font, "母 DPK1300 1234 5677", 0, 1, 0, 0);
            labelPrinter.PrintText((x + 61) * UNIT, (thisy + 13) * UNIT, font, "已验视", 0, 0, 0, 0);
            thisy += 17;

            // thisy 68 puts these three columns, at x 24, 192 and 400, at y 544. That is inside
            // the 536 to 608 row, whose verticals sit at 184 and 392.
            labelPrinter.PrintText((x + 3) * UNIT, (thisy) * UNIT, font, "名称:铁铁铁", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 24) * UNIT, (thisy) * UNIT, font, "计数重量:4kg", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 50) * UNIT, (thisy) * UNIT, font, "付款方式:现付", 0, 0, 0, 0);
            thisy += 3;
            labelPrinter.PrintText((x + 3) * UNIT, (thisy) * UNIT, font, "保价:20000", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 24) * UNIT, (thisy) * UNIT, font, "送货方式:送货上楼", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 50) * UNIT, (thisy + 2) * UNIT, font, "费用合计:1256", 0, 0, 0, 0);
            thisy += 3;
            labelPrinter.PrintText((x + 3) * UNIT, (thisy) * UNIT, font, "保费:4", 0, 0, 0, 0);
            labelPrinter.PrintText((x + 24) * UNIT, (thisy) * UNIT, font, "签单返回:原件返回", 0, 0, 0, 0);
            thisy += 5;
            // thisy 79 places this last text at y 632, in the bottom row between rules 608 and
            // 736.
            labelPrinter.PrintText((x + 1) * UNIT, (thisy) * UNIT, font, "WL51", 0, 0, 3, 0);

        } else {
            // Same customs form as the BPLA branch, laid out with y increasing: the logo and QR
            // code at y 20, the table header at 500, and the form code at 960. Text uses larger
            // trailing arguments such as 12, 20 and 7, 11.
            labelPrinter.PrintRectangle(0, 0, nLabelWidth, nLabelHeight, 2);
            labelPrinter.PrintImageFile(10, 20, cPostLogo);
            labelPrinter.PrintBarcodeQR(447, 20, 0, "LK002325883CN", 'H', 4, 2);

            labelPrinter.PrintText(10, 100, "1", "IMPORTANT", 0, 7, 11, 0);
            labelPrinter.PrintText(10, 130, "1", "The item/parcel may be", 0, 7, 11, 0);
            labelPrinter.PrintText(10, 160, "1", "opened officially.", 0, 7, 11, 0);
            labelPrinter.PrintText(10, 190, "1", "Please print in English.", 0, 7, 11, 0);
            labelPrinter.PrintRectangle(270, 126, 72, 72, 2);
            labelPrinter.PrintText(286, 170, "3", "2", 0, 20, 30, 0);

            labelPrinter.PrintText(8, 240, "2", "FROM: ALEX SAMPLE", 0, 12, 20, 0);
            labelPrinter.PrintText(8, 265, "2", "4/F EXAMPLE COMMERCIAL", 0, 12, 20, 0);
            labelPrinter.PrintText(8, 290, "2", "BUILDING 100 SAMPLE ROAD", 0, 12, 20, 0);
            labelPrinter.PrintText(8, 315, "2", "SHANGHAI", 0, 12, 20, 0);
            labelPrinter.PrintText(8, 340, "2", "CHINA 100000", 0, 12, 20, 0);

            // These rules match the BPLA table in this orientation: header between 476 and 521,
            // totals between 781 and 809, and column verticals from 476 to 809.
            labelPrinter.PrintLine(327, 202, 640, 202, 2);
            labelPrinter.PrintLine(327, 202, 327, 474, 2);
            labelPrinter.PrintLine(0, 397, 327, 397, 2);
            labelPrinter.PrintLine(0, 437, 327, 437, 2);
            labelPrinter.PrintLine(0, 476, 640, 476, 2);
            labelPrinter.PrintLine(0, 521, 640, 521, 2);
            labelPrinter.PrintLine(0, 781, 640, 781, 2);
            labelPrinter.PrintLine(0, 809, 640, 809, 2);
            labelPrinter.PrintLine(36, 476, 36, 809, 2);
            labelPrinter.PrintLine(84, 476, 84, 809, 2);
            labelPrinter.PrintLine(346, 476, 346, 809, 2);
            labelPrinter.PrintLine(408, 476, 408, 809, 2);
            labelPrinter.PrintLine(501, 476, 501, 809, 2);

            labelPrinter.PrintText(340, 240, "2", "SHIP TO: SAMPLEBUYER ", 0, 12, 20, 0);
            labelPrinter.PrintText(340, 265, "2", "JOHN DOE", 0, 12, 20, 0);
            labelPrinter.PrintText(340, 290, "2", "100 EXAMPLE AVE", 0, 12, 20, 0);
            labelPrinter.PrintText(340, 315, "2", "SAN JOSE CA", 0, 12, 20, 0);
            labelPrinter.PrintText(340, 340, "2", "UNITED STATES OF AMERICA", 0, 12, 20, 0);
            labelPrinter.PrintText(340, 365, "2", "95000-0000", 0, 12, 20, 0);
            labelPrinter.PrintText(340, 390, "2", "PHONE:5555550100", 0, 12, 20, 0);

            labelPrinter.PrintText(8, 420, "2", "Fees(US $):", 0, 12, 20, 0);
            labelPrinter.PrintText(8, 460, "2", "Certificate No.", 0, 12, 20, 0);
            labelPrinter.PrintText(8, 500, "2", "No", 0, 12, 20, 0);
            labelPrinter.PrintText(40, 500, "2", "Qty", 0, 12, 20, 0);
            labelPrinter.PrintText(95, 500, "2", "Description of Contents", 0, 12, 20, 0);
            labelPrinter.PrintText(358, 500, "2", "Kg", 0, 12, 20, 0);
            labelPrinter.PrintText(416, 500, "2", "Val(US $)", 0, 12, 20, 0);
            labelPrinter.PrintText(516, 500, "2", "Goods Origin", 0, 12, 20, 0);
            labelPrinter.PrintText(8, 550, "2", "1", 0, 12, 20, 0);
            labelPrinter.PrintText(40, 550, "2", "2", 0, 12, 20, 0);
            labelPrinter.PrintText(102, 550, "2", "Pages", 0, 12, 20, 0);
            labelPrinter.PrintText(350, 550, "2", "0.200", 0, 12, 20, 0);
            labelPrinter.PrintText(409, 550, "2", "10.00", 0, 12, 20, 0);
            labelPrinter.PrintText(516, 550, "2", "China", 0, 12, 20, 0);

            labelPrinter.PrintText(40, 792, "2", "2", 0, 12, 20, 0);
            labelPrinter.PrintText(95, 792, "2", "Total Gross Weight (Kg):", 0, 12, 20, 0);
            labelPrinter.PrintText(350, 792, "2", "0.400", 0, 12, 20, 0);
            labelPrinter.PrintText(420, 792, "2", "20.00", 0, 12, 20, 0);

            // Declaration lines use font "A" and step down 15 units each, from 820 to 895.
            labelPrinter.PrintText(4, 820, "A", "I certify the particulars given in this customs declaration ", 0, 7, 11, 0);
            labelPrinter.PrintText(4, 835, "A", "are correct. This item does not contain any dangerous ", 0, 7, 11, 0);
            labelPrinter.PrintText(4, 850, "A", "article, or articles prohibited by legislation or by postal or ", 0, 7, 11, 0);
            labelPrinter.PrintText(4, 865, "A", "customs regulations. I have met all applicable export ", 0, 7, 11, 0);
            labelPrinter.PrintText(4, 880, "A", "filing requirements underthe Foreign Trade ", 0, 7, 11, 0);
            labelPrinter.PrintText(4, 895, "A", "Regulations.", 0, 7, 11, 0);
            labelPrinter.PrintText(4, 920, "2", "Sender's Signature & Date Signed:", 0, 12, 20, 0);
            labelPrinter.PrintText(530, 960, "3", "CN22", 0, 20, 30, 0);

        }

        return labelPrinter.PrintLabel(1, 1);
    }

    /**
     * Downloads the logo into printer storage under a name chosen by language, then prints it by
     * that name on an 800 by 400 label. Only nLang 6 and 2 have a name; nLang 4 or any other value
     * returns 11 without any printer call.
     */
    public int printDownLoadImage() {
        String sName = "";
        // The copy happens before the language check, so the asset is cached even when the method
        // returns 11.
        final String cPostLogo = copyAssetGetFilePath("ChinaPostLogo.bmp", mContext);

        if (nLang == 6) {
            sName = "A:test2.BMP";
        } else if (nLang == 2) {
            sName = "R:test1.GRF";
        } else {
            return 11;
        }
        labelPrinter.SetPrintMode(3, 120);
        // A non-zero download result is returned at once, before any label is sized or printed.
        int nRet = labelPrinter.DownloadImageFile(cPostLogo, sName);
        if (nRet != 0) {
            return nRet;
        }
        nRet = labelPrinter.SetLabelSize(800, 400);
        if (nRet != 0) {
            return nRet;
        }

        // Uses the same sName string that was passed to DownloadImageFile.
        labelPrinter.PrintStoredImage(10, 10, sName);
        // Unlike the other print methods, this one passes 0 as the second PrintLabel argument.
        return labelPrinter.PrintLabel(1, 0);
    }

    public int PrintSelfCheckingPage() {
        return labelPrinter.PrintSelfCheckingPage();
    }

    // Copies an asset into the cache directory once and returns its path
    private String copyAssetGetFilePath(String sFileName, Context context) {
        // Returns a cache path to a copy of the named asset, or null on failure. Failure means
        // createNewFile returning false, or any IOException, such as a missing asset or a read or
        // write error, which is printed and swallowed. Copies are shared by file name across calls
        // and across the print methods.
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, sFileName);
            // A new empty file is created here and filled below. If opening or copying the asset
            // then fails, the file stays at 0 bytes, and the length test sends it through the copy
            // again on the next call.
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return null;
                }
            } else {
                // Files over 10 bytes count as already copied and are reused without reopening the
                // asset; files of 10 bytes or fewer are copied over again from the asset.
                if (outFile.length() > 10) {
                    return outFile.getPath();
                }
            }
            InputStream is = context.getAssets().open(sFileName);
            // FileOutputStream truncates the existing file, so a short leftover file is replaced
            // rather than appended to.
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Copies in 1024-byte chunks until read returns -1. Each write uses byteCount, so a
            // short final read writes only the bytes actually read.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return outFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, because every other path returns inside the try.
        return null;
    }

}
