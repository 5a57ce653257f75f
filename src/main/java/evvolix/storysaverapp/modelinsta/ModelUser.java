/*
 * Gson reads only the nested user object, which stays null when absent.
 */
package evvolix.storysaverapp.modelinsta;

/**
 * Reply of users/{id}/info/.
 */
public class ModelUser {
    private User user;

    public User getUser() {
        return user;
    }
}
