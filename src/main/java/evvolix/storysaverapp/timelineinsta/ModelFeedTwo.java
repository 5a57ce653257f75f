/*
 * A mutable holder that the feed code fills through setters and reads through getters. No field
 * has a default beyond Java's, so every boxed field is null and every primitive is 0 or false
 * until set. A carousel post keeps its parts as further ModelFeedTwo objects in feedNodeModel,
 * each with only the part fields set.
 */
package evvolix.storysaverapp.timelineinsta;

import java.util.ArrayList;

/**
 * A home feed post, or one part of a carousel post (GraphSidecar) in feedNodeModel. Parts carry
 * only the type, id, video flag, source and thumbnail.
 */
public class ModelFeedTwo {
    private String __typename;
    /**
     * video is a Boolean and isVideo returns it boxed, so unboxing it in a condition before
     * setVideo has run throws NullPointerException.
     */
    private Boolean video;
    /**
     * Null unless setFeedNodeModel ran. The list is stored as passed, not copied, so later changes
     * to it show here.
     */
    private ArrayList<ModelFeedTwo> feedNodeModel;
    /**
     * Boxed like video, so a post without known dimensions reads null rather than 0.
     */
    private Integer dimenHeight;
    private Integer dimenWidth;
    private String id;
    private String sourceUrl;
    private String thumbnailUrl;
    private String text;
    private Long timestamp;
    private String userId;
    private String userName;
    private String fullName;
    private String userProfilePicture;
    /**
     * liked is boxed but saved is a primitive, so liked can be unknown (null) while saved is
     * always true or false.
     */
    private Boolean liked;
    private boolean saved;
    /**
     * The two counts are ints and read 0 until set, so an unset count cannot be told from a real
     * zero.
     */
    private int commentCount;
    private String shortcode;
    private int likeCount;

    public String get__typename() {
        return __typename;
    }

    public void set__typename(String __typename) {
        this.__typename = __typename;
    }

    public Boolean isVideo() {
        return video;
    }

    public void setVideo(Boolean video) {
        this.video = video;
    }

    /**
     * Returns the stored list itself, so adding to it changes this post's parts.
     */
    public ArrayList<ModelFeedTwo> getFeedNodeModel() {
        return feedNodeModel;
    }

    public void setFeedNodeModel(ArrayList<ModelFeedTwo> feedNodeModel) {
        this.feedNodeModel = feedNodeModel;
    }

    public Integer getDimenHeight() {
        return dimenHeight;
    }

    public void setDimenHeight(Integer dimenHeight) {
        this.dimenHeight = dimenHeight;
    }

    public Integer getDimenWidth() {
        return dimenWidth;
    }

    public void setDimenWidth(Integer dimenWidth) {
        this.dimenWidth = dimenWidth;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserProfilePicture() {
        return userProfilePicture;
    }

    public void setUserProfilePicture(String userProfilePicture) {
        this.userProfilePicture = userProfilePicture;
    }

    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
