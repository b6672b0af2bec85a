/*
 * Supplies the comment loader binding. Each call wraps the two given repositories in a new
 * CommentListLoaderImpl, and it is reached through CommentsModuleFactory.
 */
package com.renmerel.activitys.core.ui.lab;

import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;

public final class CommentsModule {

    public CommentListLoader provideCommentListLoader (
            ApiRepository httpRepository,
            UserRepository profileRepository) {

        return new CommentListLoaderImpl(httpRepository, profileRepository);
    }

}
