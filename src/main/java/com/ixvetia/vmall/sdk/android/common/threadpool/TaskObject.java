/*
 * Contract for work a task queue runs: runTask does the job, alongside hooks for cancelling,
 * timeout timing and a response code.
 */
package com.ixvetia.vmall.sdk.android.common.threadpool;

import java.util.TimerTask;

public interface TaskObject {
	/**
	 * Interface fields are implicitly static final, so these three codes are constants.
	 */
	public static int RESPONSE_SUCCESS = 0;
	public static int RESPONSE_TIMEOUT_ONRUN = 1;
	public static int RESPONSE_TIMEOUT_RUNNING = 2;

	public void onCancelTask();

	public void onTaskResponse(int responseType);

	public void runTask();

	public void setTimeoutTask(TimerTask timeAction);

	public void startTimeoutTimer();

	public void stopTimeoutTimer();
}
