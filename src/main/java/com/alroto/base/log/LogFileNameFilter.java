/*
 * Filters directory listings down to log files named by an eight-digit date, an underscore, a
 * sequence of at least three digits and .log.
 */
package com.alroto.base.log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * 日志文件名过滤：只接受 yyyyMMdd_NNN.log
 */
class LogFileNameFilter implements FilenameFilter
{
	/** 日期8位，序号至少3位（序号超过999时位数增加） */
	private static final Pattern NAME_PATTERN = Pattern.compile("^\\d{8}_\\d{3,}\\.log$");
	
	@Override
	public boolean accept(File dir, String fileName)
	{
		return fileName != null && NAME_PATTERN.matcher(fileName).matches();
	}
}
