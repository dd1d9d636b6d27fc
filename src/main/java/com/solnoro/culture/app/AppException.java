/*
 * Turns arbitrary exceptions into one exception type tagged with a byte category, an optional HTTP
 * code and an optional reason, and shows a short toast chosen by that category. The static factory
 * e(Exception) classifies the cause and delegates to private helpers, while http(int) and refresh
 * build a type directly. The class also acts as a thread's uncaught-exception handler. An instance
 * from getAppExceptionHandler remembers the default handler current at creation, closes the
 * current screen or exits the app on runtime failures, and passes anything else on.
 */
package com.solnoro.culture.app;

import android.content.Context;
import android.widget.Toast;

import com.solnoro.culture.BuildConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 自定义异常处理
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

		private static final long serialVersionUID = 1L;
		private static final boolean Debug=BuildConfig.DEBUG;
		
		/**
		 * Category codes are read back by getType and switched on in makeToast. TYPE_NULL has no
		 * case there, so a null-pointer category shows no toast.
		 */
		public final static byte TYPE_NETWORK = 0x01;
		public final static byte TYPE_SOCKET = 0x02;
		public final static byte TYPE_HTTP_CODE = 0x03;
		public final static byte TYPE_HTTP_ERROR = 0x04;
		public final static byte TYPE_XML = 0x05;
		public final static byte TYPE_IO = 0x06;
		public final static byte TYPE_RUN = 0x07;
		
		public final static byte TYPE_REFRESH = 0x08;
		public final static byte TYPE_JSON = 0x09;
		public final static byte TYPE_NULL=0x0a;
		public final static byte TYPE_DEFINE=0x0b;

		/**
		 * Set only by the no-argument constructor, so only handler instances can delegate;
		 * exception instances leave it null.
		 */
		private Thread.UncaughtExceptionHandler mDefaultHandler;
		private byte type;
		private int code;
		private String reason;
		
		private AppException(){
			mDefaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		}
		
		private AppException(byte type, int code, Exception excp) {
			super(excp);
			this.type = type;
			this.code = code;
		}
		
		private AppException(byte type,Exception excp,String reason){
			super(excp);
			this.type=type;
			this.reason=reason;
		}
		
		public int getCode() {
			return this.code;
		}

		public int getType() {
			return this.type;
		}
		
		/**
		 * 提示友好的错误信息
		 * @param ctx
		 */
		public void makeToast(Context ctx){
			switch (getType()) {
			case TYPE_HTTP_CODE:
				// For example, http(404) shows this message with 404 in place of %d.
				Toast.makeText(ctx, String.format("网络异常，错误码：%d", getCode()), Toast.LENGTH_SHORT).show();
				break;
			case TYPE_HTTP_ERROR:
				Toast.makeText(ctx, "网络异常，请求超时", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_SOCKET:
				Toast.makeText(ctx, "网络异常，读取数据超时", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_NETWORK:
				Toast.makeText(ctx, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_XML:
				Toast.makeText(ctx, "返回数据有误(XML)", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_JSON:
				Toast.makeText(ctx, "返回数据有误(JSON)", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_IO:
				Toast.makeText(ctx, "读取文件失败", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_RUN:
				Toast.makeText(ctx, "应用程序运行时异常", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_REFRESH:
				Toast.makeText(ctx, "刷新界面时失败", Toast.LENGTH_SHORT).show();
				break;
			case TYPE_DEFINE:
				// A reason equal to the ConnectException class name gets the connection-failure
				// text; any other reason is shown as is, and no reason shows no toast.
				if ("java.net.ConnectException".equals(reason)) {
					Toast.makeText(ctx, "网络连接失败，请检查网络设置!", Toast.LENGTH_SHORT).show();
				} else if (reason != null) {
					Toast.makeText(ctx, reason, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
		
		public static AppException http(int code) {
			return new AppException(TYPE_HTTP_CODE, code, null);
		}

		private static AppException http(Exception e) {
			return new AppException(TYPE_HTTP_ERROR, 0, e);
		}

		private static AppException socket(Exception e) {
			return new AppException(TYPE_SOCKET, 0, e);
		}

		private static AppException io(Exception e) {
			if (e instanceof UnknownHostException || e instanceof ConnectException) {
				return new AppException(TYPE_NETWORK, 0, e);
			} else if (e instanceof IOException) {
				return new AppException(TYPE_IO, 0, e);
			}
			return run(e);
		}
		
		private static AppException xml(Exception e) {
			return new AppException(TYPE_XML, 0, e);
		}
		
		private static AppException json(Exception e){
			return new AppException(TYPE_JSON,0,e);
		}
		
		/**
		 * Unknown host and refused connection map to the connection-failure message, and
		 * SocketException maps to the read-timeout message. HttpException and anything else map to
		 * the request-timeout message.
		 */
		private static AppException network(Exception e) {
			if (e instanceof UnknownHostException || e instanceof ConnectException) {
				return new AppException(TYPE_NETWORK, 0, e);
			} else if (e instanceof HttpException) {
				return http(e);
			} else if (e instanceof SocketException) {
				return socket(e);
			}
			return http(e);
		}

		private static AppException run(Exception e) {
			return new AppException(TYPE_RUN, 0, e);
		}
		
		public static AppException refresh(Exception e){
			return new AppException(TYPE_REFRESH,0,e);
		}
		
		private static AppException _null(Exception e){
			return new AppException(TYPE_NULL,0,e);
		}

		/**
		 * 把一般的Exception根据需要转换为AppException
		 */
		public static AppException e(Exception e) {
			// An AppException keeps its own type, e.g. an HTTP status code.
			if (e instanceof AppException) {
				return (AppException) e;
			}
			// Checks run in order, so a ConnectException is classified here as a network failure
			// before the IOException branch below can claim it.
			if (e instanceof UnknownHostException || e instanceof ConnectException
					|| e instanceof HttpException
					|| e instanceof SocketException) {
				return network(e);
			}
			if (e instanceof JSONException) {
				return json(e);
			} else if (e instanceof XmlPullParserException) {
				return xml(e);
			} else if (e instanceof NullPointerException) {
				return _null(e);
			} else if (e instanceof FileNotFoundException || e instanceof IOException) {
				return io(e);
			}
			// Unrecognized exceptions become TYPE_DEFINE, with getMessage() as the reason that
			// makeToast displays.
			return e(e,e.getMessage());
		}
		
		public static AppException e(Exception e,String reason){
			return new AppException(TYPE_DEFINE,e,reason);
		}
		
		/**
		 * Creates a handler instance that captures whatever default handler is installed at that
		 * moment. Create it before installing it so the prior handler, not another instance, is
		 * captured.
		 */
		public static AppException getAppExceptionHandler(){
			return new AppException();
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Only exceptions that handleException does not take over go to the captured handler,
			// and only if one was captured.
			if(!handleException(ex) && mDefaultHandler!=null){
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
		
		/**
		 * 处理未捕获的异常:关闭当前界面或退出应用
		 * @param ex
		 * @return true:如果处理了该异常信息;否则返回false
		 */
		private boolean handleException(Throwable ex) {
			boolean flag=false;
			if (ex == null)
				return flag;
			// NullPointerException, IndexOutOfBoundsException and IllegalArgumentException close
			// only the current activity. Any other RuntimeException exits the whole app. Checked
			// exceptions and errors return false.
			if((ex instanceof NullPointerException) || (ex instanceof IndexOutOfBoundsException)||(ex instanceof IllegalArgumentException)){
				AppManager.getAppManager().finishActivity(AppManager.getAppManager().currentActivity());
				flag=true;
			}
			else if(ex instanceof RuntimeException){
				AppManager.getAppManager().AppExit();
				flag=true;
			}
			return flag;
		}
}
