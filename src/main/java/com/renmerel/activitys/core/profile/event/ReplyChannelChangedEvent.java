package com.renmerel.activitys.core.profile.event;

/**
 * profile reply channel refresh event
 */
public class ReplyChannelChangedEvent { }
