// Stand-in for AMap's com.amap.api.location.AMapLocation: a fix with its address parts and error state.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	String province, city, district, address, road;
	AMapLocException error = new AMapLocException(0, "success");

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocException getAMapException() {
		return error;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getRoad() {
		return road;
	}

	/** Error state of a fix: code 0 is success. */
	public static class AMapLocException {
		private final int errorCode;
		private final String errorMessage;

		public AMapLocException(int errorCode, String errorMessage) {
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorMessage() {
			return errorMessage;
		}
	}
}
