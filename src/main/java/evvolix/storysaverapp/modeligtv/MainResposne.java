/*
 * Only the reply's top-level data object is read; Gson ignores the other keys.
 */
package evvolix.storysaverapp.modeligtv;

/**
 * Reply of the graphql queries for a user's posts and IGTV videos.
 */
public class MainResposne {
    private Data data;

    public Data getData() {
        return data;
    }
}
