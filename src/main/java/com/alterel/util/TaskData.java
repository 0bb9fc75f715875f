/*
 * Carries one public string payload. AsyncTaskWorker pops these from its host and runs each one.
 */
package com.alterel.util;

public class TaskData {
    public String payload;
}
