/*
 * Declares another empty public class; it has no fields, constructors or methods.
 */
package com.lannorel.amindpdf.module.vip;

public class MemberActivityOld2 {
}
