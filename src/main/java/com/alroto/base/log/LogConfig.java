package com.alroto.base.log;

/**
 * 日志配置
 */
public class LogConfig
{
	/** SD卡上的日志文件夹，依次填入：SD卡根目录、应用包名、设备名称 */
	public static String DIR_PATH = "%s/%s/log/%s";
	
	/** 写入文件的最低日志等级 */
	public static LogLevel LOWEST_LEVEL = LogLevel.I;
}
