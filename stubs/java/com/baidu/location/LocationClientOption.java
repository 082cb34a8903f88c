// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the client's settings.
// Only the scan span changes what the stand-in client does; the others concern a real positioning engine.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	int scanSpan;

	/** Below 1000 ms the client reports once per start; from 1000 ms on it repeats at that interval. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public void setProdName(String prodName) {
	}
}
