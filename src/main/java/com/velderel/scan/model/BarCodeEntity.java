/*
 * Holds one bar code parameter record as a plain serializable bean: a name, a parameter number
 * with its default value, two optional lengths and a CRC value. Each field is reached only through
 * its own getter and setter. No setter checks its argument, so a negative int or a null name is
 * stored as given.
 */
package com.velderel.scan.model;

import java.io.Serializable;

/**
 * The bar code device parameter configuration <BR>
 * entity classes
 */
public class BarCodeEntity implements Serializable {
    /**
     * Bar code name
     */
    private String BarcodeName = "";
    /**
     * parameter number
     */
    private int ParameterNumber = 0;
    /**
     * The parameter default value
     */
    private int ParameterDefaultValue = 0;
    /**
     * The length of optional
     */
    private int Length1 = -1;
    /**
     * Like Length1, it starts at -1 and keeps that value until setLength2 assigns another.
     */
    private int Length2 = -1;
    /**
     * Also starts at -1 rather than the 0 used by the number fields; setCRC stores whatever int it
     * receives.
     */
    private int CRC = -1;

    public String getBarcodeName() {
        return BarcodeName;
    }

    public void setBarcodeName(String barcodeName) {
        BarcodeName = barcodeName;
    }

    public int getParameterNumber() {
        return ParameterNumber;
    }

    public void setParameterNumber(int parameterNumber) {
        ParameterNumber = parameterNumber;
    }

    public int getParameterDefaultValue() {
        return ParameterDefaultValue;
    }

    public void setParameterDefaultValue(int parameterDefaultValue) {
        ParameterDefaultValue = parameterDefaultValue;
    }

    public int getLength1() {
        return Length1;
    }

    public void setLength1(int length1) {
        Length1 = length1;
    }

    public int getLength2() {
        return Length2;
    }

    public void setLength2(int length2) {
        Length2 = length2;
    }

    public int getCRC() {
        return CRC;
    }

    public void setCRC(int cRC) {
        CRC = cRC;
    }

    @Override
    public String toString() {
        // A null BarcodeName prints as "null" here instead of throwing, because string
        // concatenation converts it.
        return "BarCodeEntity [BarcodeName=" + BarcodeName
                + ", ParameterNumber=" + ParameterNumber
                + ", ParameterDefaultValue=" + ParameterDefaultValue
                + ", Length1=" + Length1 + ", Length2=" + Length2 + ", CRC="
                + CRC + "]";
    }
}
