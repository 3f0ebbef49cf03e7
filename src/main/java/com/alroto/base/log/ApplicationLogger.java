/*
 * Adds asynchronous file output on top of AbstractLogger. save() prints to the console in debug
 * mode, then queues accepted messages in a bounded queue. A background thread started by start()
 * drains that queue about once a second, formats each entry as a line and writes the batch with
 * one dump(String) call. stop() clears the running flag, interrupts the thread and flushes what is
 * left on the caller's thread.
 */
package com.alroto.base.log;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 应用日志输出类，异步输出
 */
class ApplicationLogger extends AbstractLogger
{
	private static final String TAG = ApplicationLogger.class.getName();
	
	/** 日志线程名称 */
	private static final String LOG_THREAD_NAME = "ApplicationLogger.Thread";
	/** 日志缓存大小 */
	private static final int LOG_QUEUE_CAPACITY = 500;
	/** 日志缓存爆满二次等待时间 */
	private static final int LOG_QUEUE_TIMEOUT = 100;
	/** 日志输出间隔时间 */
	private static final int LOG_THREAD_INTERVAL = 1000;
	
	/** 日志线程 */
	private Thread mLogThread;
	
	/**
	 * Read by the worker thread and by save() on callers' threads; written by start() and stop().
	 */
	private volatile boolean mIsRunning = false;
	
	/** 日志缓存队列 */
	private ArrayBlockingQueue<LogMsg> mLogQueue;
	
	/**
	 * 构造方法
	 * @param moduleName 模块名称
	 */
	protected ApplicationLogger(String moduleName)
	{
		super(moduleName);
		
		mIsRunning = false;
		mLogQueue = new ArrayBlockingQueue<LogMsg>(LOG_QUEUE_CAPACITY);
	}
	
	@Override
	protected boolean start(Context context)
	{
		// A second start() is a no-op that reports success.
		if (mIsRunning)
			return true;
		
		mIsRunning = true;
		
		// The flag is rolled back so that a failed start leaves the logger stopped and able to
		// start again.
		if (!super.start(context))
		{
			mIsRunning = false;
			return false;
		}
		
		mLogThread = new Thread(LOG_THREAD_NAME)
		{
			@Override
			public void run()
			{
				super.run();
				
				StringBuilder bs = new StringBuilder();
				List<LogMsg> list = new ArrayList<LogMsg>();
				
				// When Thread.sleep throws, the interrupt flag is cleared, so the loop actually
				// ends because stop() has already set mIsRunning to false.
				while (mIsRunning && !isInterrupted())
				{
					// The same list and builder are reused on every pass to avoid allocating them
					// each second.
					dump(list, bs);
					
					try
					{
						Thread.sleep(LOG_THREAD_INTERVAL);
					}
					catch (InterruptedException e)
					{
						Log.v(TAG, "Log thread is interrupted.", e);
					}
				}
			}
		};
		mLogThread.start();
		
		return true;
	}
	
	@Override
	protected void stop()
	{
		super.stop();
		
		// Cleared before the interrupt so that the worker's loop condition fails once it wakes up.
		mIsRunning = false;
		
		if (mLogThread != null)
		{
			mLogThread.interrupt();
			mLogThread = null;
		}
		
		// The final flush runs on the caller's thread with fresh buffers, writing whatever the
		// worker had not yet drained.
		dump(null, null);
	}
	
	@Override
	protected void save(LogLevel level, String tag, String msg)
	{
		// Console output happens before the running, level and tag checks, so in debug mode every
		// message reaches the console.
		if (isDebug())
		{
			print(level, tag, msg);
		}
		
		// Only queued while running, at or above LogConfig.LOWEST_LEVEL, and with a tag accepted
		// by checkTag.
		if (!mIsRunning || level.getValue() < LogConfig.LOWEST_LEVEL.getValue() || !checkTag(tag))
			return;
		
		try
		{
			// If the queue of 500 is still full after 100 ms, offer returns false and the message
			// is not written to file.
			mLogQueue.offer(new LogMsg(new Date(), level, tag, msg), LOG_QUEUE_TIMEOUT, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e)
		{
			Log.e(TAG, "Failed to save the log. LogQueue size: " + mLogQueue.size(), e);
		}
	}
	
	/**
	 * 将缓存队列中的日志写入文件
	 * @param list 复用的日志列表，可为null
	 * @param bs 复用的字符串缓冲，可为null
	 */
	private void dump(List<LogMsg> list, StringBuilder bs)
	{
		if (list == null)
		{
			list = new ArrayList<LogMsg>();
		}
		else
		{
			list.clear();
		}
		
		if (bs == null)
		{
			bs = new StringBuilder();
		}
		else
		{
			bs.delete(0, bs.length());
		}
		
		// Moves every queued entry into the list in one call, leaving the queue free for new
		// messages.
		mLogQueue.drainTo(list);
		if (list.size() <= 0)
			return;
		
		for (LogMsg logInfo : list)
		{
			if (logInfo != null)
			{
				// All entries are joined into one string, so a batch costs a single file open and
				// write.
				bs.append(logInfo.toString());
			}
		}
		
		int len = bs.length();
		if (len > 0)
		{
			String msg = bs.toString();
			try
			{
				dump(msg);
			}
			catch (IOException e)
			{
				// If the file cannot be created, the batch goes to the console so it is not lost.
				Log.i(TAG, msg);
				Log.e(TAG, "Failed to dump msg.", e);
			}
			
			bs.delete(0, len);
		}
		
		list.clear();
	}
	
	/**
	 * 日志信息（描述）
	 */
	class LogMsg
	{
		private Date mTime;
		private LogLevel mLevel;
		private String mTag;
		private String mMsg;
		
		public LogMsg(Date time, LogLevel level, String tag, String msg)
		{
			mTime = time;
			mLevel = level;
			mTag = tag;
			mMsg = msg;
		}
		
		@Override
		public String toString()
		{
			// Produces "<yyyy-MM-dd HH:mm:ss.SSS> E/<tag> <msg>" plus a newline; the level uses
			// the constant name, such as "E", not getName().
			return String.format("%1$s %2$s/%3$s %4$s\n",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(mTime),
					mLevel.name(), mTag, mMsg);
		}
		
	}
}
