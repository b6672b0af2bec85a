/*
 * Empty marker type; only its type carries the login signal.
 */
package com.renmerel.activitys.core.event;

public class LoginEvent {}
