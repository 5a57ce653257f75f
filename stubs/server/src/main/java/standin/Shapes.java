/*
 * Stand-in for Instagram's web and private API, which can't be had here: the JSON shapes.
 * Builds users, v1 "items", story items, graphql shortcode_media and timeline nodes from the
 * data, with media URLs under the origin the request came to.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.IntStream;

import standin.Store.Media;
import standin.Store.Post;
import standin.Store.Story;
import standin.Store.User;

final class Shapes {

    private final Store store;
    private final String origin;

    Shapes(Store store, String origin) {
        this.store = store;
        this.origin = origin;
    }

    /** A JSON object from key, value, key, value...; values are strings, numbers, booleans, JSON or null. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            if (v instanceof JsonElement e) o.add(key, e);
            else if (v instanceof Number n) o.addProperty(key, n);
            else if (v instanceof Boolean b) o.addProperty(key, b);
            else if (v == null) o.add(key, JsonNull.INSTANCE);
            else o.addProperty(key, v.toString());
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> elements) {
        JsonArray a = new JsonArray();
        elements.forEach(a::add);
        return a;
    }

    String url(String file) {
        return origin + "media/" + file;
    }

    JsonObject user(User u) {
        // is_private is fixed to false for every user in this stub, while Instagram's API reports
        // whether each account is private.
        return obj("pk", u.pk, "username", u.username, "full_name", u.fullName, "profile_pic_url", url(u.pic),
                "is_private", false);
    }

    /** users/{id}/info/: the user plus the profile picture's id and full-size version. */
    JsonObject userInfo(User u) {
        JsonObject o = user(u);
        o.addProperty("profile_pic_id", Integer.toUnsignedString(u.pic.hashCode()) + "_" + u.pk);
        o.add("hd_profile_pic_url_info", sized(u.pic, u.pic));
        o.addProperty("media_count", store.posts(u.pk).size());
        return o;
    }

    /** {url, width, height} of a file, sized as the picture sizeOf (a video takes its cover's size). */
    private JsonObject sized(String file, String sizeOf) {
        return obj("url", url(file), "width", store.size(sizeOf)[0], "height", store.size(sizeOf)[1]);
    }

    /** v1 keys of one picture or video: media_type, image_versions2, video_versions. */
    private JsonObject v1Media(JsonObject o, Media m) {
        o.addProperty("media_type", m.isVideo() ? 2 : 1);
        o.add("image_versions2", obj("candidates", arr(List.of(sized(m.image, m.image)))));
        o.addProperty("original_width", store.size(m.image)[0]);
        o.addProperty("original_height", store.size(m.image)[1]);
        if (m.isVideo()) {
            JsonObject version = sized(m.video, m.image);
            version.addProperty("type", 101);
            o.add("video_versions", arr(List.of(version)));
        }
        return o;
    }

    /** A story or highlight item of reels_media. */
    JsonObject storyItem(Story s) {
        return v1Media(obj("id", s.id + "_" + s.owner, "pk", s.id, "taken_at", s.takenAt), s);
    }

    /** A post in the v1 "items" shape (p/<code>/ with a login, media/{id}/info/). */
    JsonObject item(Post p) {
        JsonObject o = obj("id", p.id + "_" + p.owner, "pk", p.id, "code", p.code, "taken_at", p.takenAt,
                "product_type", p.reel ? "clips" : p.igtv ? "igtv" : p.mediaType() == 8 ? "carousel_container" : "feed");
        if (p.mediaType() == 8) {
            o.addProperty("media_type", 8);
            o.add("carousel_media", arr(IntStream.range(0, p.media.size())
                    .mapToObj(i -> v1Media(obj("id", childId(p, i) + "_" + p.owner), p.media.get(i))).toList()));
        } else {
            v1Media(o, p.media.get(0));
        }
        if (p.title != null) o.addProperty("title", p.title);
        o.add("user", user(store.user(p.owner)));
        o.add("caption", p.caption == null ? null : obj("text", p.caption, "created_at", p.takenAt));
        o.addProperty("like_count", p.likes);
        o.addProperty("comment_count", p.comments);
        return o;
    }

    private static String childId(Post p, int i) {
        return p.id + String.format("%02d", i + 1);
    }

    /** graphql keys of one picture or video; display_resources lists the renditions, the largest last. */
    private JsonObject graphMedia(Media m, String id) {
        int[] size = store.size(m.image);
        JsonObject o = obj("__typename", m.isVideo() ? "GraphVideo" : "GraphImage", "id", id, "is_video", m.isVideo());
        if (m.isVideo()) o.addProperty("video_url", url(m.video));
        o.addProperty("display_url", url(m.image));
        // Only one rendition is listed here, at the picture's own size, whereas Instagram's
        // display_resources lists several widths.
        o.add("display_resources", arr(List.of(obj("src", url(m.image), "config_width", size[0], "config_height", size[1]))));
        o.add("dimensions", obj("width", size[0], "height", size[1]));
        return o;
    }

    /** A post as a graphql node: shortcode_media of p/<code>/ and the nodes of the timelines. */
    JsonObject node(Post p, String viewer) {
        JsonObject o = graphMedia(p.media.get(0), p.id);
        if (p.mediaType() == 8) {
            o.addProperty("__typename", "GraphSidecar");
            o.add("edge_sidecar_to_children", obj("edges", arr(IntStream.range(0, p.media.size())
                    .mapToObj(i -> obj("node", graphMedia(p.media.get(i), childId(p, i)))).toList())));
        }
        User u = store.user(p.owner);
        List<JsonObject> caption = p.caption == null ? List.of() : List.of(obj("node", obj("text", p.caption)));
        JsonObject rest = obj("shortcode", p.code, "title", p.title, "thumbnail_src", url(p.media.get(0).image),
                "product_type", p.reel ? "clips" : p.igtv ? "igtv" : "feed", "taken_at_timestamp", p.takenAt,
                "edge_media_to_caption", obj("edges", arr(caption)),
                "owner", obj("id", u.pk, "username", u.username, "full_name", u.fullName, "profile_pic_url", url(u.pic)),
                "viewer_has_liked", viewer != null && p.likedBy.contains(viewer),
                "viewer_has_saved", viewer != null && p.savedBy.contains(viewer),
                "edge_media_preview_comment", obj("count", p.comments), "edge_media_preview_like", obj("count", p.likes));
        rest.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }
}
