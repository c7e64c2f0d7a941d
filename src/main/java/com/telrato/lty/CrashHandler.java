/*
 * Logs the stack trace of an uncaught exception as text, then passes the exception on to the
 * default handler that existed when this instance was built.
 */
package com.telrato.lty;

import android.content.Context;
import android.content.Intent;

import com.telrato.lty.utils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

// 未捕获异常的处理
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	// 安装前的默认处理器（系统的上报并结束进程）
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Context context) {
		this.context = context;
		// Read at construction, so this is the earlier handler only if the instance is created
		// before it is installed as the default.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	// 发生异常后
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		ex.printStackTrace(pw);
		LogUtils.e("打印错误信息",sw.toString());
		// With no earlier handler the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Starts the package's launch activity, then kills the current process. If any step throws,
	 * the exception is caught and the process keeps running.
	 */
	public void launchApp(String packageName) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {

		}
	}
}
