/*
 * Carries the sending task's type and session; JunkTask.checkFinished posts it.
 */
package com.vellalin.event;

/**
 * Posted once by each task when it has reported all its items for the scan numbered scanSession.
 */
public class CategoryCompleteEvent {
    /**
     * Taken from the task's taskType field.
     */
    public int taskType;
    public int scanSession;

    public CategoryCompleteEvent(int taskType, int scanSession) {
        this.taskType = taskType;
        this.scanSession = scanSession;
    }
}
