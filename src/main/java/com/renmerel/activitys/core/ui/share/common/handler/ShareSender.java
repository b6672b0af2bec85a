/*
 * Single entry point that hands one shared object to a channel.
 */
package com.renmerel.activitys.core.ui.share.common.handler;

public interface ShareSender {

    void send(Object data);
}
