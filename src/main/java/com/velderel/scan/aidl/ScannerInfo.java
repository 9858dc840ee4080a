/*
 * Parcelable holder for scanner details sent across the Binder interface: ID, type, name, version,
 * status and a list of BarCodeEntity symbologies. writeToParcel and readFromParcel must keep the
 * same field order, because the parcel carries values in sequence with no field names.
 */
package com.velderel.scan.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.velderel.scan.model.BarCodeEntity;

import java.util.ArrayList;
import java.util.List;

public class ScannerInfo implements Parcelable{
	
	/**
	 * Defaults kept when nothing is set; ScanServer returns and logs instances holding only these.
	 */
	private int scannerID = 3;
	private int scannerType = 1;
	private String scannerName = "";
	private String scannerVersion = "";
	private int scannerStatus = 1;
	private List<BarCodeEntity> symbologies = new ArrayList<BarCodeEntity>();
	
	public ScannerInfo(){
		
	}
	private ScannerInfo(Parcel in) {
        readFromParcel(in);
    }
	
	public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(scannerID);
		dest.writeInt(scannerType);
		dest.writeString(scannerName);
		dest.writeString(scannerVersion);
		dest.writeInt(scannerStatus);
		dest.writeList(symbologies);
    }
    
    private void readFromParcel(Parcel in) { 
       scannerID = in.readInt();
       scannerType = in.readInt();
       scannerName = in.readString();
       scannerVersion = in.readString();
       scannerStatus = in.readInt();
       // A new list is built and filled with BarCodeEntity's class loader so the entities can be
       // rebuilt in the receiving process.
       symbologies = new ArrayList<BarCodeEntity>();
       in.readList(symbologies, BarCodeEntity.class.getClassLoader());
       
    }
    
    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays on the
     * receiving side.
     */
    public static final Parcelable.Creator<ScannerInfo> CREATOR = new Parcelable.Creator<ScannerInfo>() {
        public ScannerInfo createFromParcel(Parcel in) {
            return new ScannerInfo(in);
        }

        public ScannerInfo[] newArray(int size) {
            return new ScannerInfo[size];
        }
    };
    

	public int getScannerID() {
		return scannerID;
	}


	public void setScannerID(int scannerID) {
		this.scannerID = scannerID;
	}


	public int getScannerType() {
		return scannerType;
	}


	public void setScannerType(int scannerType) {
		this.scannerType = scannerType;
	}


	public String getScannerName() {
		return scannerName;
	}


	public void setScannerName(String scannerName) {
		this.scannerName = scannerName;
	}


	public String getScannerVersion() {
		return scannerVersion;
	}


	public void setScannerVersion(String scannerVersion) {
		this.scannerVersion = scannerVersion;
	}
	
	public int getScannerStatus() {
		return scannerStatus;
	}
	public void setScannerStatus(int scannerStatus) {
		this.scannerStatus = scannerStatus;
	}

	/**
	 * Returns the stored list itself, so a caller's changes alter this object.
	 */
	public List<BarCodeEntity> getSymbologies() {
		return symbologies;
	}
	public void setSymbologies(List<BarCodeEntity> symbologies) {
		this.symbologies = symbologies;
	}

	public static Parcelable.Creator<ScannerInfo> getCreator() {
        return CREATOR;
    }
	@Override
	public String toString() {
		// scannerID is left out of this text.
		return "ScannerInfo [scannerType=" + scannerType + ", scannerName="
				+ scannerName + ", scannerVersion=" + scannerVersion
				+ ", scannerStatus=" + scannerStatus + ", symbologies="
				+ symbologies + "]";
	}
	
	
	
}
