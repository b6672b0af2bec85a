/*
 * Provides the comment repository, built from the API and account repositories.
 */
package com.renmerel.activitys.core.ui.comment.list;

import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepository;
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepositoryImpl;

public final class CommentsModule {

    public CommentRepository provideCommentRepository(
            ApiRepository httpRepository,
            UserRepository profileRepository) {

        // A new CommentRepositoryImpl is made on every call, and nothing is kept here.
        return new CommentRepositoryImpl(httpRepository, profileRepository);
    }

}
