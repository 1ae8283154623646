// Stand-in for Alibaba IM's com.alibaba.mobileim.YWLoginParam: IM user id and password.
package com.alibaba.mobileim;

public class YWLoginParam {
	private final String userId;
	private final String password;

	private YWLoginParam(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public static YWLoginParam createLoginParam(String userId, String password) {
		return new YWLoginParam(userId, password);
	}
}
