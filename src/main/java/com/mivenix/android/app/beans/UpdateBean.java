/*
 * Carries version-update details from the server: version code and name, change log, download
 * address and a separate main version code.
 */
package com.mivenix.android.app.beans;

/**
 * 版本更新信息
 */
public class UpdateBean extends BaseBean {
	/**
	 * Fixed serialization id, so stored or passed instances stay readable while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int versionCode;
	private String versionName;
	private String updateLog;
	private String downloadUrl;
	private int main_versionCode;

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setMain_versionCode(int main_versionCode) {
		this.main_versionCode = main_versionCode;
	}
}
