/*
 * Extends ICoreService with more operations: loading a post and its attachments and questions by
 * post id, writing a Bitmap to a temporary File, and sendShareEvent, which returns nothing and
 * accepts any object.
 */
package com.renmerel.activitys.core.repository.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.renmerel.activitys.core.model.Post;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface IKtCoreService extends ICoreService {
    void sendShareEvent(Object event);

    Single<Post> loadPost(long postId);

    Single<List<Post>> getLabAttachment(long postId);

    Single<ArrayList<Post>> loadQuestions(long postId);

    Single<File> createTmpFile(String fileName,
                           Bitmap bitmap,
                           Context context);
}
