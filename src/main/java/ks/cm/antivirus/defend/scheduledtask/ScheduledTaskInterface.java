package ks.cm.antivirus.defend.scheduledtask;

/**
 * 通用任务接口
 *
 */
public class ScheduledTaskInterface {
	/**
	 * 任务回调接口类
	 *
	 */
	public interface IScheduledTaskCallBack {
		/**
		 * aTaskType carries a ScheduledTaskConstants TYPE_ value.
		 */
		public void onTaskStart(byte aTaskType);
		/**
		 * aTaskResult is one of the RESULT_ codes.
		 */
		public void onTaskResult(byte aTaskType, int aTaskResult);
	}
}
