/*
 * Builds the JSON request body for posting a comment, with Gson keys set by @SerializedName. The
 * constructor takes only the post id, text and parent id, then fills the author email and nickname
 * from UserManager at that moment, a fixed author source tag and zero for both notification flags.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.util.UserManager;

public class PostCommentBody {

    @SerializedName("post_id")
    private String postId;
    private String content;
    @SerializedName("author_email")
    private String email;
    @SerializedName("author_name")
    private String nickname;
    /**
     * Boxed Long, unlike the other numeric fields, so callers can pass null to the constructor.
     */
    @SerializedName("parent_id")
    private Long parentId;
    @SerializedName("author_source")
    private String authorSource;
    @SerializedName("comment_mail_notify")
    private int commentMailNotify;
    @SerializedName("comment_weixin_notify")
    private int commentWxNotify;

    public PostCommentBody(String postId, String content, Long parentId) {
        this.postId = postId;
        this.content = content;
        this.parentId = parentId;
        // Email and nickname are copied once here; if the signed-in user changes later, this body
        // keeps the old values unless the setters are called.
        this.email = UserManager.getEmail();
        this.nickname = UserManager.getNickname();
        this.authorSource = "nacl_android";
        // Both notify flags start at 0 and change only through their setters.
        this.commentMailNotify = 0;
        this.commentWxNotify = 0;
    }

    public String getAuthorSource() {
        return authorSource;
    }

    public int getCommentMailNotify() {
        return commentMailNotify;
    }

    public int getCommentWxNotify() {
        return commentWxNotify;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public long getParentId() {
        return parentId;
    }

    public String getPostId() {
        return postId;
    }

    public void setAuthorSource(String authorSource) {
        this.authorSource = authorSource;
    }

    public void setCommentMailNotify(int commentMailNotify) {
        this.commentMailNotify = commentMailNotify;
    }

    public void setCommentWxNotify(int commentWxNotify) {
        this.commentWxNotify = commentWxNotify;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

}
