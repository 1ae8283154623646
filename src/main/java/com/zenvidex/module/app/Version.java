/*
 * Three environments as enum constants, declared in the order Debug, Open_Test, Release.
 */
package com.zenvidex.module.app;

/**
 * 运行环境：开发、公测、正式，决定连接哪台服务器（AppConif.setVersion）
 */
public enum Version {
	Debug, Open_Test, Release
}
