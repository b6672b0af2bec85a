/*
 * Key-value store that holds posts by numeric id and any other value under a string key.
 */
package com.renmerel.activitys.core.cache2;

import com.renmerel.activitys.core.model.Post;

public interface Cache {
    public Post getPost(long id);
    public <T> T getValue(String key);
    public void putPost(Post post);
    public void putValue(String key,Object value);
}
