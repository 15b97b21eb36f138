package com.lannorel.amindpdf.model;

/**
 * The answer of a registration by email; callers read only its envelope.
 */
public class RegisterUserEntity {
}
