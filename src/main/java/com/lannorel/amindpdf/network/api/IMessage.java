/*
 * Declares no methods, so a proxy built from it can send nothing.
 */
package com.lannorel.amindpdf.network.api;

public interface IMessage {
}
