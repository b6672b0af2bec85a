// Stand-in for com.vivo.push.model.UPSNotificationMessage: a vivo push notification.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
