/*
 * Routes every ILogger call at any level to the subclass's save(), and gives subclasses two
 * outputs: print() for the Android console and dump() for appending text to rolling log files.
 * start() must run first. It stores the context, derives the app and device names, and cleans the
 * SD-card and app-data log directories. dump() writes to the SD card when one is present,
 * otherwise to the app's data directory, in files named yyyyMMdd_NNN.log. The cached file list,
 * date and sequence number carry over between dump calls, so the file rolls on a new day or at 1
 * MiB, keeping at most 50 files.
 */
package com.alroto.base.log;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import com.alroto.base.base.BaseApplication;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 日志输出基类。<br/>
 * <ul>
 * <b>日志管理说明</b>
 * <li>日志级别：见{@link LogLevel}</li>
 * <li>输出内容：时间 级别 标签 信息</li>
 * <li>文件名格式：yyyyMMdd_NNN.log</li>
 * </ul>
 */
public abstract class AbstractLogger implements ILogger
{
	private static final String TAG = AbstractLogger.class.getName();
	
	/** 模块名称 */
	private String mModuleName;
	/** 上下文对象 */
	private Context mContext;
	/** 标签过滤器 */
	private LogTagFilter mTagFilter;
	/** 文件名过滤器（用于日志文件整理） */
	private LogFileNameFilter mFileNameFilter;
	/** 文件序号格式化器（用于规范化日志文件的序号） */
	private DecimalFormat mFileCountFormat;
	/** 文件比较器 */
	private Comparator<File> mFileComparator;
	
	/** 应用包名 */
	private String mAppName;
	/** 设备名称 */
	private String mDeviceName;
	/** 文件序号 */
	private int mFileCount = -1;
	/** 文件日期 */
	private Date mFileDate = null;
	
	/** 日志文件列表 */
	private List<File> mSortedLogFiles = null;
	
	// ******************************************************************************
	
	/**
	 * 构造方法
	 * @param moduleName 模块名称
	 */
	protected AbstractLogger(String moduleName)
	{
		mModuleName = moduleName;
		
		mTagFilter = new LogTagFilter();
		mFileNameFilter = new LogFileNameFilter();
		
		// Builds the pattern "000", so counts are zero-padded to at least three digits: 7 becomes
		// "007", while 1234 stays "1234".
		StringBuilder bs = new StringBuilder();
		for (int i = 0; i < 3; i++)
		{
			bs.append('0');
		}
		mFileCountFormat = new DecimalFormat(bs.toString());
		
		// 文件名比较器（按升序排列）
		mFileComparator = new Comparator<File>()
		{
			// Orders by name, ignoring case, with null first. Because names start with yyyyMMdd,
			// this is date order, and within a day it is count order while counts have the same
			// number of digits.
			@Override
			public int compare(File lhs, File rhs)
			{
				if (lhs == null && rhs == null)
					return 0;
				if (lhs == null)
					return -1;
				if (rhs == null)
					return 1;
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		};
	}
	
	// ******************************************************************************
	
	@Override
	public void v(String tag, String msg)
	{
		// Each level method only picks a LogLevel and hands off to save(). Object overloads go
		// through String.valueOf, so a null message becomes "null". Throwable overloads append the
		// stack trace via concat().
		save(LogLevel.V, tag, msg);
	}
	
	@Override
	public void v(String tag, Object msg)
	{
		save(LogLevel.V, tag, String.valueOf(msg));
	}
	
	@Override
	public void v(String tag, String msg, Throwable tr)
	{
		save(LogLevel.V, tag, concat(msg, tr));
	}
	
	@Override
	public void v(String tag, Object msg, Throwable tr)
	{
		save(LogLevel.V, tag, concat(String.valueOf(msg), tr));
	}
	
	@Override
	public void d(String tag, String msg)
	{
		save(LogLevel.D, tag, msg);
	}
	
	@Override
	public void d(String tag, Object msg)
	{
		save(LogLevel.D, tag, String.valueOf(msg));
	}
	
	@Override
	public void d(String tag, String msg, Throwable tr)
	{
		save(LogLevel.D, tag, concat(msg, tr));
	}
	
	@Override
	public void d(String tag, Object msg, Throwable tr)
	{
		save(LogLevel.D, tag, concat(String.valueOf(msg), tr));
	}
	
	@Override
	public void i(String tag, String msg)
	{
		save(LogLevel.I, tag, msg);
	}
	
	@Override
	public void i(String tag, Object msg)
	{
		save(LogLevel.I, tag, String.valueOf(msg));
	}
	
	@Override
	public void i(String tag, String msg, Throwable tr)
	{
		save(LogLevel.I, tag, concat(msg, tr));
	}
	
	@Override
	public void i(String tag, Object msg, Throwable tr)
	{
		save(LogLevel.I, tag, concat(String.valueOf(msg), tr));
	}
	
	@Override
	public void w(String tag, String msg)
	{
		save(LogLevel.W, tag, msg);
	}
	
	@Override
	public void w(String tag, Object msg)
	{
		save(LogLevel.W, tag, String.valueOf(msg));
	}
	
	@Override
	public void w(String tag, String msg, Throwable tr)
	{
		save(LogLevel.W, tag, concat(msg, tr));
	}
	
	@Override
	public void w(String tag, Object msg, Throwable tr)
	{
		save(LogLevel.W, tag, concat(String.valueOf(msg), tr));
	}
	
	@Override
	public void e(String tag, String msg)
	{
		save(LogLevel.E, tag, msg);
	}
	
	@Override
	public void e(String tag, Object msg)
	{
		save(LogLevel.E, tag, String.valueOf(msg));
	}
	
	@Override
	public void e(String tag, String msg, Throwable tr)
	{
		save(LogLevel.E, tag, concat(msg, tr));
	}
	
	@Override
	public void e(String tag, Object msg, Throwable tr)
	{
		save(LogLevel.E, tag, concat(String.valueOf(msg), tr));
	}
	
	@Override
	public void wtf(String tag, String msg)
	{
		// The wtf family maps to LogLevel.F, which print() sends to Log.wtf.
		save(LogLevel.F, tag, msg);
	}
	
	@Override
	public void wtf(String tag, Object msg)
	{
		save(LogLevel.F, tag, String.valueOf(msg));
	}
	
	@Override
	public void wtf(String tag, String msg, Throwable tr)
	{
		save(LogLevel.F, tag, concat(msg, tr));
	}
	
	@Override
	public void wtf(String tag, Object msg, Throwable tr)
	{
		save(LogLevel.F, tag, concat(String.valueOf(msg), tr));
	}
	
	/**
	 * 获取模块名称
	 * @return 模块名称
	 */
	public String getModuleName()
	{
		return mModuleName;
	}
	
	/**
	 * 判断是否处于调试模式
	 * @return true - 调试模式
	 */
	protected boolean isDebug()
	{
		return Constants.DEBUG;
	}
	
	/**
	 * 日志开始输出并指定上下文对象
	 * @param context 上下文对象，如果context为null且SD卡被卸载，则启动失败
	 * @return true - 启动成功； false - 启动失败
	 */
	protected boolean start(Context context)
	{
		mContext = context;
		// Fails only when there is neither a context nor a mounted SD card; with either one, start
		// succeeds even if no directory could be created.
		if (mContext == null && !FileUtil.checkSDCard())
			return false;
		
		// Without a context the app and device names stay null, and the SD card path shows "null"
		// in their place.
		if (mContext != null)
		{
			// The application context must be a BaseApplication, or this cast throws
			// ClassCastException.
			BaseApplication app = (BaseApplication) mContext.getApplicationContext();
			mAppName = app.getPackageName();
			mDeviceName = app.getDeviceType().getName();
		}
		
		if (FileUtil.checkSDCard())
		{
			File logDir = new File(getSDCardLogDirPath());
			if (createLogDirectory(logDir))
			{
				deleteUselessLogFiles(logDir);
			}
		}
		
		// When both an SD card and a context are available, both directories are created and
		// cleaned, although dump writes only to the SD card.
		if (mContext != null)
		{
			File logDir = new File(getAppLogDirPath());
			if (createLogDirectory(logDir))
			{
				deleteUselessLogFiles(logDir);
			}
		}
		
		return true;
	}
	
	/**
	 * 日志停止输出
	 */
	protected void stop()
	{
	}
	
	/**
	 * 检查日志标签是否符合输出
	 * @param tag 日志标签
	 * @return true - 符合输出； false - 不符合输出
	 */
	protected boolean checkTag(String tag)
	{
		return mTagFilter.accept(tag);
	}
	
	/**
	 * 保存到文件
	 * @param msg 要保存的内容
	 */
	protected void dump(String msg) throws IOException
	{
		// With no SD card and no context there is nowhere to write, so the text goes to the
		// console instead.
		if (!FileUtil.checkSDCard() && mContext == null)
		{
			Log.i(TAG, msg);
			return;
		}
		
		// The SD card is re-checked on each call, so output switches directories if the card is
		// mounted or removed between dumps.
		String logDirPath = FileUtil.checkSDCard() ? getSDCardLogDirPath() : getAppLogDirPath();
		File logFile = getLatestLogFile(logDirPath);
		BufferedWriter bufferedWriter = null;
		try
		{
			// Opens in append mode with UTF-8 and closes after each call. Write failures are only
			// logged here; the declared IOException comes from creating the file.
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"));
			bufferedWriter.write(msg);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Failed to write msg: " + msg, e);
		}
		finally
		{
			if (bufferedWriter != null)
			{
				try
				{
					bufferedWriter.close();
				}
				catch (IOException e)
				{
					Log.e(TAG, "Failed to close the BufferedWriter.", e);
				}
			}
		}
	}
	
	/**
	 * 输出到控制台
	 * @param level 日志级别
	 * @param tag 日志标签
	 * @param msg 日志内容
	 */
	@TargetApi(8)
	protected void print(LogLevel level, String tag, String msg)
	{
		// A null level prints nothing. LogLevel.S has no case and falls to default, so it is never
		// printed either.
		if (level == null)
			return;
		
		switch (level)
		{
			case V:
				Log.v(tag, msg);
				break;
				
			case D:
				Log.d(tag, msg);
				break;
				
			case I:
				Log.i(tag, msg);
				break;
				
			case W:
				Log.w(tag, msg);
				break;
				
			case E:
				Log.e(tag, msg);
				break;
				
			case F:
				Log.wtf(tag, msg);
				break;
				
			default:
				break;
				
		}
	}
	
	// ******************************************************************************
	
	/**
	 * 子类实现具体save功能
	 * @param level 日志等级
	 * @param tag 日志TAG
	 * @param msg 要保存的信息
	 */
	protected abstract void save(LogLevel level, String tag, String msg);
	
	// ******************************************************************************
	
	/**
	 * 获取最新的日志文件
	 * @return 日志文件
	 */
	private File getLatestLogFile(String logDirPath) throws IOException
	{
		File logDir = new File(logDirPath);
		
		// Returns null when the directory cannot be created or replaced.
		if (!createLogDirectory(logDir))
			return null;
		
		Date now = new Date();
		File logFile = getLatestLogFile(logDir, now);
		if (!logFile.exists())
		{
			// Creates the file empty, so a missing file counts as length 0 in the size check.
			logFile.createNewFile();
		}
		
		return logFile;
	}
	
	/**
	 * 获取最新的日志文件
	 * @param logDir 日志文件夹
	 * @param now 当前时间
	 * @return 日志文件
	 */
	private File getLatestLogFile(File logDir, Date now)
	{
		if (logDir == null || !logDir.isDirectory())
		{
			return null;
		}
		
		// Built on each call; the same format both names files and compares the cached date with
		// now.
		SimpleDateFormat fileFormat = new SimpleDateFormat("yyyyMMdd");
		// The directory is scanned only on the first call. After that, mSortedLogFiles is kept in
		// memory, and getCurLogFileInfo restores the date and count from the newest file.
		if (mSortedLogFiles == null)
		{
			mSortedLogFiles = getSortedLogFiles(logDir);
			getCurLogFileInfo(now, fileFormat);
		}
		
		String pathPrefix = logDir.getPath() + File.separator;
		String strNow = fileFormat.format(now);
		String strFileDate = fileFormat.format(mFileDate);
		// On a new day, expired files are removed and numbering restarts at 1.
		if (strNow.compareToIgnoreCase(strFileDate) != 0)
		{
			deleteExpiredLogFiles();
			
			mFileCount = 1;
			mFileDate = now;
			strFileDate = strNow;
		}
		
		// Produces a path such as <dir>/<yyyyMMdd>_001.log.
		File logFile = new File(pathPrefix + strFileDate + "_"
				+ mFileCountFormat.format(mFileCount) + ".log");
		// 当前文件超过1MB时切换到下一个序号
		while (logFile.length() >= 1048576L)
		{
			// The count wraps from 999999999 back to 1 instead of overflowing.
			mFileCount = mFileCount == 999999999 ? 1 : mFileCount + 1;
			logFile = new File(pathPrefix + strFileDate + "_"
					+ mFileCountFormat.format(mFileCount) + ".log");
			// New files are added to the end of the in-memory list. Once it exceeds 50 entries,
			// the oldest is dropped from the list and deleted from disk.
			mSortedLogFiles.add(logFile);
			if (mSortedLogFiles.size() > 50)
			{
				mSortedLogFiles.remove(0).delete();
			}
		}
		
		return logFile;
	}
	
	/**
	 * 获取某一日志文件夹下排序后的日志文件列表
	 * @param logDir 日志文件夹
	 * @return 日志文件列表
	 */
	private List<File> getSortedLogFiles(File logDir)
	{
		List<File> list;
		if (logDir == null || !logDir.isDirectory())
		{
			list = new ArrayList<File>();
		}
		else
		{
			// Only names accepted by mFileNameFilter are listed. An empty list is returned rather
			// than null, so callers can use size() and add() directly.
			File[] fileList = logDir.listFiles(mFileNameFilter);
			if (fileList == null || fileList.length == 0)
			{
				list = new ArrayList<File>();
			}
			else
			{
				Arrays.sort(fileList, mFileComparator);
				list = new ArrayList<File>();
				for (File file : fileList)
				{
					list.add(file);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * 根据最后一个日志文件的文件名获取当前文件日期和序号
	 * @param now 当前时间
	 * @param fileFormat 文件日期格式
	 */
	private void getCurLogFileInfo(Date now, SimpleDateFormat fileFormat)
	{
		// Runs once, while mFileCount still holds its initial -1. With no files on disk, the count
		// starts at 1 with today's date.
		if (mFileCount == -1)
		{
			int logFileCount = mSortedLogFiles.size();
			if (logFileCount == 0)
			{
				mFileCount = 1;
				mFileDate = now;
			}
			else
			{
				// For "<yyyyMMdd>_012.log", stripping ".log" and splitting at the last "_" gives
				// the date part and count 12. An unparsable date falls back to now, and an
				// unparsable count falls back to 1.
				String lastFileName = mSortedLogFiles.get(logFileCount - 1).getName()
						.replace(".log", "");
				int separatorIndex = lastFileName.lastIndexOf("_");
				try
				{
					mFileDate = fileFormat.parse(lastFileName.substring(0, separatorIndex));
				}
				catch (ParseException e)
				{
					Log.e(TAG, "Failed to parse the file name.", e);
					mFileDate = now;
				}
				try
				{
					mFileCount = Integer.parseInt(lastFileName.substring(separatorIndex + 1));
				}
				catch (NumberFormatException e)
				{
					Log.e(TAG, "Failed to parse the file name.", e);
					mFileCount = 1;
				}
			}
		}
	}
	
	/**
	 * 删除过期文件
	 */
	private void deleteExpiredLogFiles()
	{
		if (mSortedLogFiles == null || mSortedLogFiles.isEmpty())
			return;
		
		// Iterates over a copy because files are removed from mSortedLogFiles inside the loop.
		List<File> tempSortedLogFiles = new ArrayList<File>(mSortedLogFiles);
		// The default constructor treats anything older than 7 days as expired.
		LogFileExpiredFilter fileExpiredFilter = new LogFileExpiredFilter();
		for (File file : tempSortedLogFiles)
		{
			if (fileExpiredFilter.accept(file.getParentFile(), file.getName()))
			{
				file.delete();
				mSortedLogFiles.remove(file);
			}
		}
	}
	
	/**
	 * 删除无用的日志文件，如不合规则的文件和过期文件
	 * @param logDir 日志文件夹
	 */
	private void deleteUselessLogFiles(File logDir)
	{
		// Deletes every entry in the directory whose name fails the log-name filter or is expired,
		// then trims the remainder to 50 files.
		if (logDir == null || !logDir.isDirectory())
			return;
		
		File[] fileList = logDir.listFiles();
		if (fileList == null || fileList.length <= 0)
			return;
		
		LogFileExpiredFilter fileExpiredFilter = new LogFileExpiredFilter();
		String fileName;
		for (File file : fileList)
		{
			fileName = file.getName();
			if (!mFileNameFilter.accept(logDir, fileName) || fileExpiredFilter.accept(logDir, fileName))
			{
				file.delete();
			}
		}
		
		deleteExcessLogFiles(logDir);
	}
	
	/**
	 * 删除超出数量的日志文件
	 * @param logDir 日志文件夹
	 */
	private void deleteExcessLogFiles(File logDir)
	{
		if (logDir == null || !logDir.isDirectory())
			return;
		
		File[] fileList = logDir.listFiles(mFileNameFilter);
		if (fileList != null && fileList.length > 50)
		{
			Arrays.sort(fileList, mFileComparator);
			// Sorted oldest first, so the surplus comes off the front; for 53 files, indexes 0 to
			// 2 are deleted and the newest 50 remain.
			int len = fileList.length - 50;
			for (int i = 0; i < len; i++)
			{
				fileList[i].delete();
			}
		}
	}
	
	/**
	 * 创建应用日志文件夹
	 * @param logDir 日志文件夹
	 * @return true - 创建成功或已存在； false - 创建失败
	 */
	private boolean createLogDirectory(File logDir)
	{
		if (logDir == null)
			return false;
		
		// A plain file occupying the directory path is removed so that the directory can be
		// created there.
		if (logDir.isFile())
		{
			logDir.delete();
		}
		
		return FileUtil.createDirectory(logDir);
	}
	
	/**
	 * 整合内容到一句中
	 * @param msg 消息内容
	 * @param tr 异常Throwable
	 * @return 整合后的内容
	 */
	private String concat(String msg, Throwable tr)
	{
		if (tr != null)
		{
			// The message and the trace are separated by a newline; without a Throwable, the
			// message is returned unchanged.
			return msg + "\n" + getStackTraceString(tr);
		}
		
		return msg;
	}
	
	/**
	 * 获取异常信息字符串
	 * @param tr 异常Throwable
	 * @return 错误信息字符串
	 */
	private String getStackTraceString(Throwable tr)
	{
		if (tr == null)
		{
			return "Throwable is null.";
		}
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// printStackTrace writes the whole trace, including any causes, into the in-memory writer.
		tr.printStackTrace(pw);
		return sw.toString();
	}
	
	/**
	 * 获取SD卡上日志文件夹路径
	 * @return 日志文件夹路径
	 */
	private String getSDCardLogDirPath()
	{
		// LogConfig.DIR_PATH is filled with the SD-card root, app name and device name, in that
		// order; without a context the last two are null.
		return String.format(LogConfig.DIR_PATH, FileUtil.getSDCardDir(), mAppName, mDeviceName);
	}
	
	/**
	 * 获取APP内的日志文件夹路径
	 * @return 日志文件夹路径
	 */
	private String getAppLogDirPath()
	{
		// Requires mContext; dump only reaches this when there is no SD card, and by then the
		// earlier check has ensured a context.
		return mContext.getApplicationInfo().dataDir + File.separator + "log";
	}
	
}
