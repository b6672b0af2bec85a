/*
 * Declares the vote screen's component, which exposes a VoteViewModel, and a builder that takes
 * its inputs: a PostList base, an ActionBusFactory, list data, the post and its vote.
 */
package com.renmerel.activitys.core.ui.lab.vote;

import com.renmerel.activitys.core.arch.ActionBusFactory;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Vote;
import com.renmerel.activitys.core.ui.lab.base.PostList;

import java.util.List;

public interface VoteComponent {

    VoteViewModel getViewModel();

    /**
     * Each with method returns the builder, so the inputs can be chained before build() is called.
     */
    interface VoteBuilder {

        VoteBuilder withBase(PostList instance);

        VoteBuilder withActionBus(ActionBusFactory instance);

        VoteBuilder withData(List<Object> instance);

        VoteBuilder withPost(Post instance);

        VoteBuilder withVote(Vote instance);

        VoteComponent build();
    }
}
