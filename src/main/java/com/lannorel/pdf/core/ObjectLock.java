package com.lannorel.pdf.core;

/**
 * Global monitor: callers lock ObjectLock.class so that calls into the native core never overlap.
 */
public class ObjectLock {
}
