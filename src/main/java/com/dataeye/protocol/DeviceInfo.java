/*
 * Holds device description strings and two flags, and serialises them as a tagged struct. writeTo
 * emits tags 0 to 11, and readFrom reads the same numbers back into the same fields, so each
 * field's tag must match in both methods.
 */
package com.dataeye.protocol;

import com.dataeye.codec.ByteReader;
import com.dataeye.codec.TagOutputStream;
import com.dataeye.codec.TagStruct;

public final class DeviceInfo extends TagStruct implements Cloneable {

	public String osName = "";
	public String osBuild = "";
	public String carrier = "";
	public String networkType = "";
	public String language = "";
	public String timezone = "";
	public String resolution = "";
	public String cpuInfo = "";
	public String memoryInfo = "";
	public String storageInfo = "";
	public boolean enableReport = true;
	public boolean enableLog = true;

	public DeviceInfo() {

	}

	@Override
	public void writeTo(TagOutputStream _os) {
		// Null strings are skipped rather than written. Because the fields default to empty
		// strings, a fresh instance writes all ten.
		if (null != this.osName) {
			_os.write(this.osName, 0);
		}
		if (null != this.osBuild) {
			_os.write(this.osBuild, 1);
		}
		if (null != this.carrier) {
			_os.write(this.carrier, 2);
		}
		if (null != this.networkType) {
			_os.write(this.networkType, 3);
		}
		if (null != this.language) {
			_os.write(this.language, 4);
		}
		if (null != this.timezone) {
			_os.write(this.timezone, 5);
		}
		if (null != this.resolution) {
			_os.write(this.resolution, 6);
		}
		if (null != this.cpuInfo) {
			_os.write(this.cpuInfo, 7);
		}
		if (null != this.memoryInfo) {
			_os.write(this.memoryInfo, 8);
		}
		if (null != this.storageInfo) {
			_os.write(this.storageInfo, 9);
		}
		// The two flags have no null case and are always written.
		_os.write(this.enableReport, 10);
		_os.write(this.enableLog, 11);
	}

	@Override
	public void readFrom(ByteReader _is) {
		// Every read here passes false as the last argument, unlike the first four tags in
		// ReportRequest.
		this.osName = _is.readString(0, false);
		this.osBuild = _is.readString(1, false);
		this.carrier = _is.readString(2, false);
		this.networkType = _is.readString(3, false);
		this.language = _is.readString(4, false);
		this.timezone = _is.readString(5, false);
		this.resolution = _is.readString(6, false);
		this.cpuInfo = _is.readString(7, false);
		this.memoryInfo = _is.readString(8, false);
		this.storageInfo = _is.readString(9, false);
		// Booleans pass their current value to read and take back the result; strings use
		// readString, which takes no value.
		this.enableReport = _is.read(this.enableReport, 10, false);
		this.enableLog = _is.read(this.enableLog, 11, false);
	}

}
