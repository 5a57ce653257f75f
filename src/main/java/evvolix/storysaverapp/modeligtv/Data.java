/*
 * Gson target for the data object of a graphql reply. user stays null when the reply has no user
 * key.
 */
package evvolix.storysaverapp.modeligtv;

/**
 * The data object of a graphql reply.
 */
public class Data {
    private UserData user;

    public UserData getUser() {
        return user;
    }
}
