/*
 * Static front for logging: once start succeeds, calls go to a file-backed logger, otherwise
 * straight to Android's console log. start and stop are synchronized and the field is volatile, so
 * other threads see the switch without locking.
 */
package com.alroto.base.log;

import android.content.Context;
import android.util.Log;

/**
 * 日志入口（静态方法）：start后写入日志文件，未启动时输出到控制台
 */
public final class Logger
{
	private static volatile AbstractLogger sLogger;
	
	private Logger()
	{
	}
	
	/**
	 * 启动日志记录
	 * @param context 上下文对象
	 * @param name 模块名称
	 */
	public static synchronized void start(Context context, String name)
	{
		if (sLogger != null)
			return;
		
		ApplicationLogger logger = new ApplicationLogger(name);
		if (logger.start(context))
		{
			sLogger = logger;
		}
	}
	
	/**
	 * 停止日志记录，写出缓存中的日志
	 */
	public static synchronized void stop()
	{
		AbstractLogger logger = sLogger;
		// Cleared before stopping so concurrent calls fall back to the console instead of reaching
		// a logger that is shutting down.
		sLogger = null;
		if (logger != null)
		{
			logger.stop();
		}
	}
	
	public static void e(String tag, String msg)
	{
		// Read once into a local so a concurrent stop cannot null it between the check and the
		// call.
		AbstractLogger logger = sLogger;
		if (logger != null)
			logger.e(tag, msg);
		else
			Log.e(tag, String.valueOf(msg));
	}
	
	public static void e(String tag, String msg, Throwable tr)
	{
		AbstractLogger logger = sLogger;
		if (logger != null)
			logger.e(tag, msg, tr);
		else
			Log.e(tag, String.valueOf(msg), tr);
	}
}
