/*
 * Stand-in for Instagram's web and private API, which can't be had here: the data behind every
 * answer. Read from data.json (users, accounts, follows, posts, stories, highlights, remote
 * config); the "generated_posts" description is expanded into posts, story times are counted
 * back from the start time, and picture sizes are read from the files in media/.
 */
package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

final class Store {

    static final class User {
        String pk, username, fullName, pic;
    }

    static final class Account {
        String username, password, pk, sessionid;
    }

    /** One picture, or a video with its cover picture. */
    static class Media {
        String image, video;

        boolean isVideo() {
            return video != null;
        }
    }

    static final class Post {
        String id, code, owner, caption, title;
        long takenAt;
        int likes, comments;
        @SerializedName("private")
        boolean hidden;
        boolean igtv, reel;
        List<Media> media = new ArrayList<>();
        List<String> likedBy = List.of(), savedBy = List.of();

        /** 1 photo, 2 video, 8 carousel. */
        int mediaType() {
            return media.size() > 1 ? 8 : media.get(0).isVideo() ? 2 : 1;
        }
    }

    /** A story or highlight item; a current story has "ago" (seconds before the server started). */
    static final class Story extends Media {
        String id, owner;
        long takenAt, ago;
    }

    static final class Highlight {
        String id, owner, title, cover;
        List<Story> items = new ArrayList<>();
    }

    /** Compact description of many posts of one user (every video_every-th one an IGTV video). */
    static final class Generated {
        String owner, codePrefix, firstId, caption, igtvTitle;
        int count, videoEvery;
        long firstTakenAt, step;
        List<String> images;
        Media video;
    }

    static final class Data {
        List<User> users = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        Map<String, List<String>> follows = Map.of();
        List<Post> posts = new ArrayList<>();
        Generated generatedPosts;
        Map<String, List<Story>> stories = Map.of();
        List<Highlight> highlights = new ArrayList<>();
        JsonObject remoteConfig = new JsonObject();
    }

    final Data data;
    final Path mediaDir;
    private final Map<String, int[]> sizes = new ConcurrentHashMap<>();

    Store(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(reader, Data.class);
        }
        mediaDir = dataFile.toAbsolutePath().normalize().getParent().resolve("media");
        Generated g = data.generatedPosts;
        for (int i = 1; g != null && i <= g.count; i++) {
            Post p = new Post();
            p.id = String.valueOf(Long.parseLong(g.firstId) + i - 1);
            p.code = String.format("%s%02d", g.codePrefix, i);
            p.owner = g.owner;
            p.takenAt = g.firstTakenAt + (i - 1) * g.step;
            p.caption = String.format(g.caption, i);
            // Like and comment counts of generated posts are fixed by the index, so post 3 gets 21
            // likes and 3 comments and post 4 gets 28 and 0, whereas Instagram counts actual likes
            // and comments.
            p.likes = i * 7;
            p.comments = i % 4;
            p.igtv = g.videoEvery > 0 && i % g.videoEvery == 0;
            p.title = p.igtv ? String.format(g.igtvTitle, i) : null;
            Media photo = new Media();
            photo.image = g.images.get(i % g.images.size());
            p.media.add(p.igtv ? g.video : photo);
            data.posts.add(p);
        }
        data.posts.sort(Comparator.comparingLong((Post p) -> p.takenAt).reversed());
        long now = System.currentTimeMillis() / 1000;
        data.stories.forEach((pk, list) -> {
            list.forEach(s -> {
                s.owner = pk;
                // Each time is fixed once from the start time and no story is ever dropped,
                // whereas Instagram removes a story 24 hours after it is posted.
                s.takenAt = now - s.ago;
            });
            list.sort(Comparator.comparingLong(s -> s.takenAt));
        });
        data.highlights.forEach(h -> h.items.forEach(s -> s.owner = h.owner));
    }

    private static <T> T find(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    User user(String pk) {
        return find(data.users, u -> u.pk.equals(pk));
    }

    Account account(String username) {
        return find(data.accounts, a -> a.username.equals(username));
    }

    /** The user pk that a fixed sessionid of data.json logs in as, or null. */
    String pkOfFixedSession(String sessionid) {
        Account a = find(data.accounts, x -> x.sessionid.equals(sessionid));
        return a == null ? null : a.pk;
    }

    List<User> following(String pk) {
        return data.follows.getOrDefault(pk, List.of()).stream().map(this::user).filter(u -> u != null).toList();
    }

    /** Current stories of a user, oldest first. */
    List<Story> stories(String pk) {
        return data.stories.getOrDefault(pk, List.of());
    }

    List<Highlight> highlights(String pk) {
        return data.highlights.stream().filter(h -> h.owner.equals(pk)).toList();
    }

    Highlight highlight(String id) {
        return find(data.highlights, h -> h.id.equals(id));
    }

    Post post(Predicate<Post> test) {
        return find(data.posts, test);
    }

    /** A user's posts, newest first. */
    List<Post> posts(String pk) {
        return data.posts.stream().filter(p -> p.owner.equals(pk)).toList();
    }

    /** Posts of the users someone follows, newest first. */
    List<Post> feed(String pk) {
        List<String> followed = data.follows.getOrDefault(pk, List.of());
        return data.posts.stream().filter(p -> followed.contains(p.owner)).toList();
    }

    /** Width and height of a picture in media/. */
    int[] size(String file) {
        return sizes.computeIfAbsent(file, f -> {
            try {
                BufferedImage img = ImageIO.read(mediaDir.resolve(f).toFile());
                return new int[]{img.getWidth(), img.getHeight()};
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
