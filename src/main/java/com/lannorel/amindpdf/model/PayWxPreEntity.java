package com.lannorel.amindpdf.model;

/**
 * The answer of the WeChat pre-payment request; callers read only its envelope.
 */
public class PayWxPreEntity {
}
