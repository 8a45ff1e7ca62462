/*
 * Abstract root for parsable tasks, adding only an empty constructor.
 */
package com.mz.racing.play.task;

abstract class TaskBase implements ParsableTask {
	
	public TaskBase() {
	}
	
}
