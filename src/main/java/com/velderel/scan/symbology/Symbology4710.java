/*
 * Builds the UPC/EAN parameter entries of a 4710 scanner as BarCodeEntity objects, each carrying a
 * display name, a parameter number and a default value. getSymbology calls the six factory methods
 * below in a fixed order and returns them in a new ArrayList. Because a new list and new entities
 * are made on each call, a caller can change what it gets without affecting later calls.
 */
package com.velderel.scan.symbology;

import com.velderel.scan.model.BarCodeEntity;

import java.util.ArrayList;
import java.util.List;

public class Symbology4710 {

    /**
     * The list follows the order of the add calls, not the parameter numbers. EAN-8 (4) comes
     * before EAN-13 (3), and UPC-E1 (12) sits between UPC-E (2) and EAN-8.
     */
    public static List<BarCodeEntity> getSymbology() {
        List<BarCodeEntity> symbologies = new ArrayList<>();
        symbologies.add(UPC_A());
        symbologies.add(UPC_E());
        symbologies.add(UPC_E1());
        symbologies.add(EAN8_JAN8());
        symbologies.add(EAN13_JAN13());
        symbologies.add(Bookland_EAN());
        return symbologies;
    }

    public static BarCodeEntity UPC_A() {
        BarCodeEntity model = new BarCodeEntity();
        model.setBarcodeName("UPC-A");
        model.setParameterNumber(1);
        model.setParameterDefaultValue(1);
        return model;
    }

    public static BarCodeEntity UPC_E() {
        BarCodeEntity model = new BarCodeEntity();
        model.setBarcodeName("UPC-E");
        model.setParameterNumber(2);
        model.setParameterDefaultValue(1);
        return model;
    }

    /**
     * UPC-E1 and Bookland EAN are the only two entries with default value 0; the other four
     * default to 1.
     */
    public static BarCodeEntity UPC_E1() {
        BarCodeEntity model = new BarCodeEntity();
        model.setBarcodeName("UPC-E1");
        model.setParameterNumber(12);
        model.setParameterDefaultValue(0);
        return model;
    }

    public static BarCodeEntity EAN8_JAN8() {
        BarCodeEntity model = new BarCodeEntity();
        model.setBarcodeName("EAN-8/JAN-8");
        model.setParameterNumber(4);
        model.setParameterDefaultValue(1);
        return model;
    }

    public static BarCodeEntity EAN13_JAN13() {
        BarCodeEntity model = new BarCodeEntity();
        model.setBarcodeName("EAN-13/JAN-13");
        model.setParameterNumber(3);
        model.setParameterDefaultValue(1);
        return model;
    }

    public static BarCodeEntity Bookland_EAN() {
        BarCodeEntity model = new BarCodeEntity();
        model.setBarcodeName("Bookland EAN");
        model.setParameterNumber(83);
        model.setParameterDefaultValue(0);
        return model;
    }
}
