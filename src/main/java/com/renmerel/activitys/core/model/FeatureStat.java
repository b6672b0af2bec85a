/*
 * Gson fills id and the participants array in the order the server sends them. The getter returns
 * the stored list itself, and that list is null when the key is absent.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Statistics of one lab feature: the avatars of readers who took part.
 */
public class FeatureStat {

    @SerializedName("id")
    private long id;

    @SerializedName("participants")
    private List<String> participantAvatars;

    public long getId() {
        return id;
    }

    public List<String> getParticipantAvatars() {
        return participantAvatars;
    }
}
