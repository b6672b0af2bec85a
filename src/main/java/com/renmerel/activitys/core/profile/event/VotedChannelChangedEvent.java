package com.renmerel.activitys.core.profile.event;

/**
 * profile voted channel refresh event
 */
public class VotedChannelChangedEvent { }
