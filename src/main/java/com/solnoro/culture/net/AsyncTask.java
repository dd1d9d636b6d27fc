package com.solnoro.culture.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.BaseApplication;

import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An asynchronous task for android.
 * 
 */
public abstract class AsyncTask<Params, Result> {

	/** the exception can be toasted. */
	private boolean isToastException = true;

	private static Executor mPool; // the executor.
	private final Stack<Task> mRunnableStack = new Stack<Task>();
	private Task mCurrentTask; // current task.
	private boolean isCancled; // the flag for being cancle.
 
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final int state = msg.what;
			final boolean isSuccess = msg.arg1 != -1;
			@SuppressWarnings("unchecked")
			final Task t = (Task) msg.obj;

			if (!isSuccess) {
				Log.w("AsyncTask", "this has a Exception in task [" + t.toString() + "]");
			}

			onPreResult(isSuccess, state);
			if (msg.arg1 == -1) {
				if (t.e != null) {
					if (isToastException)
						t.e.makeToast(BaseApplication.mApplication);
					Log.w("AsyncTask", t.e.toString());
				} else {
					Log.e("AsyncTask", "Please check your code in the method of doInBackground whether it has returned with null");
				}
			} else {
				onResult(t.what, t.t);
			}
		}
	};

	/**
	 * construction.
	 */
	public AsyncTask() {
		if (mPool == null) {
			mPool = Executors.newFixedThreadPool(5);
		}
	}

	/**
	 * execute the task.
	 */
	public final void execute() {
		execute(null);
	}

	/**
	 * execute the task.
	 * 
	 * @param what
	 *            The action ID to user to assign to this message.
	 */
	public final void execute(int what) {
		execute(what, null);
	}

	/**
	 * execute the task.
	 * 
	 * @param paramss
	 *            the array of params.
	 */
	public final void execute(Params... paramss) {
		execute(0, paramss);
	}

	/**
	 * execute the task.
	 * 
	 * @param what
	 *            The action ID to user to assign to this message.
	 * @param paramss
	 *            the array of params.
	 */
	public final void execute(int what, Params... paramss) {
		onPreExecute(what);

		isCancled = false;
		isToastException = true;
		final Task t = new Task(null, null, what, paramss);
		mPool.execute(t);
	}

	/**
	 * callback method before Execute the task.
	 * 
	 * @param what
	 *            The action ID to user to assign to this message.
	 */
	protected void onPreExecute(int what) {
	}

	/**
	 * this method will be invoked after
	 * {@link AsyncTask#doInBackground(int, Object...)}.
	 * 
	 * @param t
	 * @param what
	 */
	protected void onResult(int what, Result t) {
	}

	/**
	 * cancle all task{@link AsyncTask#doInBackground(int, Object...)} . this will
	 * cause the interrupt event. And don't call onResult method.
	 */
	public final void cancle() {
		isCancled = true;
		while (!mRunnableStack.isEmpty()) {
			try {
				final Task t = mRunnableStack.remove(0);
				if (t != null) {
					t.interrupt();
					onCancled(t.what);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * cancle the task{@link AsyncTask#doInBackground(int, Object...)} by what. this
	 * will cause the interrupt event. And don't call onResult method.
	 * 
	 * @param what
	 *            The action ID to user to assign to this message.
	 */
	public final void cancle(int what) {
		for (int i = 0; i < mRunnableStack.size(); i++) {
			try {
				final Task t = mRunnableStack.get(i);
				if (t != null && t.what == what) {
					t.interrupt();
					mRunnableStack.remove(t);
					i--;
					onCancled(t.what);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * callback method after the tasks{@link AsyncTask#doInBackground(int, Object...)}
	 * with the number <code>what</code> are cancled.
	 * 
	 * @param what
	 */
	protected void onCancled(int what) {
	}

	/**
	 * set the flag whether can toast the exception.
	 * 
	 * @param isToastException
	 * @return
	 */
	public final AsyncTask<Params, Result> setToastException(
			boolean isToastException) {
		this.isToastException = isToastException;
		return AsyncTask.this;
	}

	/**
	 * whether can toast the exception.
	 * 
	 * @return
	 */
	public final boolean isToastException() {
		return isToastException;
	}

	/**
	 * the method to be override.
	 * 
	 * @param isSuccess
	 *            the flag that the result isn't null.
	 * @param what
	 *            The action ID to user to assign to this message.
	 */
	protected void onPreResult(boolean isSuccess, int what) {

	}

	/**
	 * Override this method to perform a computation on a background thread. The
	 * specified parameters are the parameters passed to {@link #execute} by the
	 * caller of this task.
	 * 
	 * @param what
	 *            The action ID to user to assign to this message.
	 * @param paramss
	 *            The parameters of the task.
	 * 
	 * @return A result, defined by the subclass of this task.
	 * 
	 * @see #onPreExecute
	 * @see #onResult
	 * @see #onPreResult
	 * @see #onCancled
	 */
	protected abstract Result doInBackground(int what, Params... paramss)
			throws AppException;

	public void setCancled(boolean isCancled) {
		this.isCancled = isCancled;
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@SuppressWarnings("rawtypes")
	private class Task extends Thread {
		AppException e;
		Result t;
		int what;
		Params[] paramss;
		volatile boolean cancled; // set by interrupt(), so only this task is cancled.
		Thread worker; // the pool's thread that runs this task.

		public Task(AppException e, Result t, int what, Params... paramss) {
			super();
			this.e = e;
			this.t = t;
			this.what = what;
			this.paramss = paramss;
		}

		@Override
		public void run() {
			worker = Thread.currentThread();
			mRunnableStack.add(Task.this);
			try {
				// set current task.
				mCurrentTask = Task.this;

				t = doInBackground(what, paramss);
			} catch (Exception e1) {
				this.e = AppException.e(e1);
				e1.printStackTrace();
			}

			mRunnableStack.remove(Task.this);
			// log out the current task.
			mCurrentTask = null;

			final Message msg = mHandler.obtainMessage();
			msg.obj = this;
			msg.arg1 = (t == null) ? -1 : what;
			msg.what = what;

			if (!isCancled && !cancled) {
				msg.sendToTarget();
			}
		}

		/**
		 * the task is run by a thread of the pool, not by this Thread: interrupt that one.
		 */
		@Override
		public void interrupt() {
			cancled = true;
			worker.interrupt();
		}

		@Override
		public String toString() {
			return "Task [e=" + (e == null ? "null" : e.getMessage()) + ", t=" + t + ", what=" + what + "]";
		}

	}

	@Override
	public final String toString() {
		return "CurrentTask:" + (mCurrentTask == null ? "null" : mCurrentTask.toString()) + " | Tasks:" + mRunnableStack.toString();
	}

}
