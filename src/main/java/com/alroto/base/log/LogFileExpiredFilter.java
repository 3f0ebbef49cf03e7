/*
 * Decides whether a log file has expired by comparing its name with a threshold name built from a
 * reference day minus a number of days, defaulting to 7. Any name that sorts before the threshold
 * is treated as expired.
 */
package com.alroto.base.log;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件过期过滤
 */
class LogFileExpiredFilter implements FilenameFilter
{
	/** 过期文件名 */
	private String mExpiredFileName;
	
	/**
	 * 构造方法
	 */
	public LogFileExpiredFilter()
	{
		this(new Date(), 7);
	}
	
	/**
	 * 构造方法
	 * @param saveDays 过期时长，大于0时有效
	 */
	public LogFileExpiredFilter(int saveDays)
	{
		this(new Date(), saveDays);
	}
	
	/**
	 * 构造方法
	 * @param date 基准时间
	 * @param saveDays 过期时长，大于0时有效
	 */
	public LogFileExpiredFilter(Date date, int saveDays)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A saveDays of zero or less falls back to 7.
		calendar.add(Calendar.DATE, (saveDays > 0 ? saveDays : 7) * -1);
		Date expiredDate = calendar.getTime();
		
		// The "_0.log" suffix sorts before any "_001.log"-style name from the same day, because
		// '.' precedes '0'. Files from exactly that day are kept, and earlier days are expired.
		mExpiredFileName = new SimpleDateFormat("yyyyMMdd").format(expiredDate) + "_0.log";
	}
	
	// ******************************************************************************
	
	@Override
	public boolean accept(File dir, String fileName)
	{
		return fileName.compareToIgnoreCase(mExpiredFileName) < 0;
	}
	
}
