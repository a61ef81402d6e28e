/*
 * Built by JunkTask.notifyScanning; it carries no scan session.
 */
package com.vellalin.event;

/**
 * The path a task is looking at now.
 */
public class ScanProgressEvent {
    public String title;

    public ScanProgressEvent(String title) {
        this.title = title;
    }
}
