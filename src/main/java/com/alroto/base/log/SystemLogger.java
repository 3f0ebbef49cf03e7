/*
 * Periodically drains the device log by running logcat as a child process and hands the captured
 * text to the superclass for output. start launches a background thread that calls dump every ten
 * seconds. Each dump reads the main buffer in threadtime format, keeps lines matching an optional
 * pattern, then clears logcat so the next pass sees only new entries. save writes through print
 * when debug mode is on, or when the logger is running and the level and tag pass their checks.
 * save and dump share mLock, and stop ends the thread and runs a final dump.
 */
package com.alroto.base.log;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * 系统日志
 */
class SystemLogger extends AbstractLogger {

    /** 打印日志线程间隔时间（毫秒） */
    private static final int LOG_THREAD_INTERVAL = 10000;
    /** 打印日志线程名称 */
    private static final String LOG_THREAD_NAME = "SystemLogger.Thread";

    /** TAG */
    private static final String TAG = SystemLogger.class.getName();
    /** 输出日志格式 */
    private static final Format mLogFormat = Format.THREADTIME;
    /** 默认输出缓冲区 */
    private static final Buffer mLogBuffer = Buffer.MAIN;

    /** 启动状态(true：运行中, false：未运行) */
    private volatile boolean mIsRunning = false;
    /** 处理日志线程 */
    private Thread mLogThread;
    /** 处理日志锁 */
    private Lock mLock = new ReentrantLock();
    /** 过滤信息 */
    private Pattern mFilterPattern = null;

    protected SystemLogger(String moduleName) {
        super(moduleName);

        // 初始化
        mIsRunning = false;
        final String filterSpec = "";
        // 设置过滤信息
        if (filterSpec != null && !"".equals(filterSpec)) {
            // The spec is wrapped in match-anything groups and compiled case-insensitive; because
            // dump uses find(), any line containing the spec is kept, e.g. spec "net" keeps a line
            // containing "Network".
            mFilterPattern = Pattern.compile("^([\\s\\S]*)" + filterSpec + "([\\s\\S]*)$", Pattern.CASE_INSENSITIVE);
        }
    }

    /**
     * Returns true at once if already running. mIsRunning is set before super.start so the
     * thread's loop condition already holds when the thread begins; if super.start fails the flag
     * is rolled back and false is returned.
     */
    @Override
    protected boolean start(Context context) {
        // 停止状态
        if (!mIsRunning) {
            mIsRunning = true;
            // 启动
            if (super.start(context)) {
                // 打印日志线程
                mLogThread = new Thread(LOG_THREAD_NAME) {
                    @Override
                    public void run() {
                        super.run();

                        // One builder is reused across passes; dump empties it at the start of
                        // each pass and after each write.
                        StringBuilder bs = new StringBuilder();
                        // The loop needs mIsRunning because catching InterruptedException below
                        // clears the interrupt status, so isInterrupted alone would not end it.
                        while (mIsRunning && (!isInterrupted())) {
                            // 打印日志
                            dump(bs);
                            // 下次处理时间
                            try {
                                Thread.sleep(LOG_THREAD_INTERVAL);
                            } catch (InterruptedException e) {
                                Log.v(TAG, "Log thread is interrupted.", e);
                            }
                        }
                    }
                };

                // 启动
                mLogThread.start();
            } else {
                mIsRunning = false;
                return false;
            }
        }
        return true;
    }

    /**
     * mIsRunning is cleared before the interrupt so the loop exits even though its sleep swallows
     * the interrupt. The final dump runs on the caller's thread to capture entries logged since
     * the last pass.
     */
    @Override
    protected void stop() {
        super.stop();

        // 停止状态
        mIsRunning = false;
        // 停止打印日志线程
        if (mLogThread != null) {
            mLogThread.interrupt();
            mLogThread = null;
        }

        // 打印剩下日志
        dump((StringBuilder) null);
    }

    @Override
    protected void save(LogLevel logLevel, String tag, String msg) {
        // Debug mode bypasses every check, including the running state; otherwise the level must
        // be at least LogConfig.LOWEST_LEVEL and checkTag must accept the tag.
        if (isDebug() || (mIsRunning && logLevel.getValue() >= LogConfig.LOWEST_LEVEL.getValue() && checkTag(tag))) {
            // Shares mLock with dump, so print never runs while dump is reading and clearing
            // logcat.
            mLock.lock();
            try {
                // 打印
                print(logLevel, tag, msg);
            } finally {
                mLock.unlock();
            }
        }
    }

    /**
     * 清空日志
     */
    protected void clearLog() {
        // Runs logcat -c to empty the log buffer; a launch failure is only logged.
        try {
            String[] commandLine = {"logcat", "-c"};
            Runtime.getRuntime().exec(commandLine);
        } catch (IOException e) {
            Log.e(TAG, "Failed to clear log.", e);
        }
    }

    /**
     * 打印日志
     */
    private void dump(StringBuilder bs) {
        // stop passes null and gets a fresh builder; the worker thread's own builder is emptied
        // instead.
        if (bs == null) {
            bs = new StringBuilder();
        } else {
            // 清空
            bs.delete(0, bs.length());
        }

        BufferedReader reader = null;
        // 提取日志
        Process process = null;
        // Held across both the read and clearLog so no save call lands between them.
        mLock.lock();
        try {
            // -d makes logcat print the current buffer and exit, so readLine reaches end of
            // stream; the last argument builds a "*:" filter from LogConfig.LOWEST_LEVEL that
            // applies to every tag.
            String[] commandLine =
                    {"logcat", "-d", "-v", mLogFormat.getValue(), "-b", mLogBuffer.getValue(), "*:" + LogConfig.LOWEST_LEVEL};
            // 执行
            process = Runtime.getRuntime().exec(commandLine);

            String line;
            // 存放读取的缓冲区
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"), 1024);
            // 过滤日志信息
            if (mFilterPattern != null) {
                while ((line = reader.readLine()) != null) {
                    if (mFilterPattern.matcher(line).find())
                        bs.append(line).append('\n');
                }
            } else {
                // 无需过滤日志
                while ((line = reader.readLine()) != null) {
                    bs.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to read log.", e);
        } finally {
            // Cleanup and clearLog run even after a read error, before the lock is released.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close stream.", e);
                }
            }
            if (process != null) {
                process.destroy();
            }

            // 清除已经读取日志信息
            clearLog();
            mLock.unlock();
        }

        // 有日志信息
        int len = bs.length();
        // Nothing is written when logcat returned no lines or no line matched the filter.
        if (len > 0) {
            // 写出日志
            String msg = bs.toString();
            try {
                // The superclass overload writes the text; if it throws, the text goes to the
                // Android log at info level instead.
                dump(msg);
            } catch (IOException e) {
                // 打印输出
                Log.i(TAG, msg);
                Log.e(TAG, "Failed to dump msg.", e);
            }
            // Empties the builder for the worker thread's next pass.
            bs.delete(0, len);
        }
    }

    /** 输出缓冲区 */
    enum Buffer {
        /** 主要用于程序 */
        MAIN("main"),
        /** 系统事件 */
        EVENTS("events"),
        /** 用于拨打电话 */
        RADIO("radio");

        /** 缓冲区名称 */
        private String mValue;

        /**
         * 构造函数
         */
        Buffer(String value) {
            mValue = value;
        }

        /**
         * 获取缓冲区名称
         */
        public String getValue() {
            // Name passed to logcat's -b option.
            return mValue;
        }
    }

    /** 输出日志格式 */
    enum Format {
        /** 输出 PRIORITY/TAG, 以及PID */
        BRIEF("brief"),
        /** 输出 PID 与 PRIORITY/TAG */
        PROCESS("process"),
        /** 输出 PRIORITY/TAG */
        TAG("tag"),
        /** 输出 TID */
        THREAD("thread"),
        /** 输出日期、调用时间、优先级/tag 与 PID */
        TIME("time"),
        /** 输出日期、调用时间、优先级/tag 、TID、PID */
        THREADTIME("threadtime"),
        /** 输出所有的元数据字段并用空白行分隔消息 */
        LONG("long"),
        /** 不输出其它元数据字段，只直接输出日志消息 */
        RAW("raw");

        /** 日志格式名称 */
        private String mValue;

        /**
         * 构造函数
         */
        Format(String value) {
            mValue = value;
        }

        /**
         * 获取日志格式名称
         */
        public String getValue() {
            // Name passed to logcat's -v option.
            return mValue;
        }
    }
}
