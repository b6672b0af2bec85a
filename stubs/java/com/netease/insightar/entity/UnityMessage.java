// Stand-in for the AR SDK's UnityMessage: the prepared resources, serialized as {"resourcesJSON":[...]} for the player.
package com.netease.insightar.entity;

import java.util.List;

public class UnityMessage {
    private List<UnityResource> resourcesJSON;

    public UnityMessage(List<UnityResource> resources) {
        this.resourcesJSON = resources;
    }
}
