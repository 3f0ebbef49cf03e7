/*
 * Log levels ordered by value from 0 (V) to 6 (S); ApplicationLogger compares these values against
 * LogConfig.LOWEST_LEVEL to decide what reaches the file.
 */
package com.alroto.base.log;

/**
 * 日志等级
 */
public enum LogLevel
{
	/** Verbose等级 */
	V("Verbose", 0),
	/** Debug等级 */
	D("Debug", 1),
	/** Information等级 */
	I("Information", 2),
	/** Warning等级 */
	W("Warning", 3),
	/** Error等级 */
	E("Error", 4),
	/** Fatal等级 */
	F("Fatal", 5),
	/** Silent等级 */
	S("Silent", 6);
	
	private String mName;
	private int mVale;
	
	LogLevel(String name, int value)
	{
		mName = name;
		mVale = value;
	}
	
	/**
	 * 获取名称
	 */
	public String getName()
	{
		return mName;
	}
	
	/**
	 * 获取值
	 */
	public int getValue()
	{
		return mVale;
	}
}
