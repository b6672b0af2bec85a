/*
 * Ad platforms that can be named: Android, iOS and web.
 */
package com.renmerel.activitys.core.repository.advertisement.model;

public enum AdPlatform {
   ANDROID,
   IOS,
   WEB;
}
