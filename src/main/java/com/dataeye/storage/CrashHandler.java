/*
 * Installs a process-wide uncaught-exception handler. On a crash it stores an error report and
 * asks for an upload. It then waits three seconds and passes the crash on to the handler that was
 * the default before it.
 */
package com.dataeye.storage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dataeye.protocol.ResponseData;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
	// 系统默认的UncaughtException处理类 
	private  final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	private static CrashHandler instance;
	private Thread crashThread;
	private Throwable crashThrowable;
	
	public static void install(Context context) {
		// Only the first call made with an Activity creates the handler; later calls and
		// non-Activity contexts do nothing.
		if(null == instance && (context instanceof Activity)){
			Activity activity = (Activity)context;
			instance = new CrashHandler(activity.getApplication());
		}
	}
	
	public CrashHandler(Application context) {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		crashThread = thread;
		crashThrowable = ex;
		try {
			
			Logger.logInfo("DCLOG catch crash exception", ex.getMessage());
			ResponseData crashRequest = buildReport(ex);
			StatsStore.getInstance().insertErrorReport(crashRequest);
			
			// app被杀死之前，把缓存的数据上传到服务器
			SessionTrigger.reportCrash();
			
			// The crashing thread waits three seconds so the upload scheduled by reportCrash can
			// run before the default handler, which on Android usually ends the process.
			Thread.sleep(3000);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// 交给系统默认的处理器继续处理
		if (null != defaultHandler) {
			defaultHandler.uncaughtException(crashThread, crashThrowable);
		}
	}
	
	public ResponseData buildReport(Throwable e) {
		ResponseData request = new ResponseData();
		request.setErrorTime(Utils.currentTimeSeconds());

		// 从异常堆栈中可以获取到具体的错误行及错误描述
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);

		StringBuffer buffer = writer.getBuffer();
		// The first line of a printed trace names the exception class and message, e.g.
		// java.lang.IllegalStateException: boom. When there is no line break after index 0, the
		// exception message is used as the title instead.
		int firstLineBreak = buffer.toString().indexOf("\n");
		if (firstLineBreak > 0) {
			request.setTitle(buffer.toString().substring(0, firstLineBreak));
		} else {
			request.setTitle(e.getMessage());
		}

		try {
			request.setContent(Utils.gzipCompress(buffer.toString()));
		} catch (IOException e1) {
			// If compression fails, the report is still returned, with empty content.
			request.setContent(new byte[0]);
		}
		return request;
	}
}
