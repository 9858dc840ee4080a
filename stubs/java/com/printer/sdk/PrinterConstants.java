/** Stand-in for the Bluetooth receipt printer SDK's constants (com.printer.sdk), a device library no registry serves. */
package com.printer.sdk;

public class PrinterConstants {

    /** Printable width in dots; the app sets it before printing. */
    public static int paperWidth = 384;
}
