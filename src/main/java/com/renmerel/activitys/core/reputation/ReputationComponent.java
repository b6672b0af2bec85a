/*
 * Component exposing the prompter, plus a builder that creates the component.
 */
package com.renmerel.activitys.core.reputation;

public interface ReputationComponent {

    ReputationPrompter getPrompter();

    interface Builder {

        ReputationComponent build();
    }
}
