package com.lannorel.amindpdf.model;

/**
 * The answer of the use-permission request; callers read only its envelope.
 */
public class PermissionEntity {
}
