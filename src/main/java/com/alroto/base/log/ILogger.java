package com.alroto.base.log;

/**
 * 日志接口
 */
public interface ILogger
{
	/**
	 * 输出Verbose等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void v(String tag, String msg);
	
	/**
	 * 输出Verbose等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void v(String tag, Object msg);
	
	/**
	 * 输出Verbose等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void v(String tag, String msg, Throwable tr);
	
	/**
	 * 输出Verbose等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void v(String tag, Object msg, Throwable tr);
	
	/**
	 * 输出Debug等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void d(String tag, String msg);
	
	/**
	 * 输出Debug等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void d(String tag, Object msg);
	
	/**
	 * 输出Debug等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void d(String tag, String msg, Throwable tr);
	
	/**
	 * 输出Debug等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void d(String tag, Object msg, Throwable tr);

	/**
	 * 输出Information等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void i(String tag, String msg);
	
	/**
	 * 输出Information等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void i(String tag, Object msg);
	
	/**
	 * 输出Information等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void i(String tag, String msg, Throwable tr);
	
	/**
	 * 输出Information等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void i(String tag, Object msg, Throwable tr);
	
	/**
	 * 输出Warning等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void w(String tag, String msg);
	
	/**
	 * 输出Warning等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void w(String tag, Object msg);
	
	/**
	 * 输出Warning等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void w(String tag, String msg, Throwable tr);
	
	/**
	 * 输出Warning等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void w(String tag, Object msg, Throwable tr);
	
	/**
	 * 输出Error等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void e(String tag, String msg);
	
	/**
	 * 输出Error等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void e(String tag, Object msg);
	
	/**
	 * 输出Error等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void e(String tag, String msg, Throwable tr);
	
	/**
	 * 输出Error等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void e(String tag, Object msg, Throwable tr);
	
	/**
	 * 输出Fatal等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void wtf(String tag, String msg);
	
	/**
	 * 输出Fatal等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 */
	void wtf(String tag, Object msg);
	
	/**
	 * 输出Fatal等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void wtf(String tag, String msg, Throwable tr);
	
	/**
	 * 输出Fatal等级的日志
	 * @param tag TAG
	 * @param msg 信息
	 * @param tr 异常Throwable
	 */
	void wtf(String tag, Object msg, Throwable tr);
}
