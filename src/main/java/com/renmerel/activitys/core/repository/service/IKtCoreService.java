package com.renmerel.activitys.core.repository.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.renmerel.activitys.core.model.Post;

import f.a.b0;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface IKtCoreService extends ICoreService {
    void sendShareEvent(Object event);

    b0<Post> loadPost(long postId);

    b0<List<Post>> getLabAttachment(long postId);

    b0<ArrayList<Post>> loadQuestions(long postId);

    b0<File> createTmpFile(String fileName,
                           Bitmap bitmap,
                           Context context);
}
