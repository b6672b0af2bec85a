package com.renmerel.activitys.core.exceptions;

/**
 * 未检测出的错误
 */
public final class UnknownException extends Exception {
}
