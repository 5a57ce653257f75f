/*
 * Gson reads the users array in reply order, or leaves it null.
 */
package evvolix.storysaverapp.modelinsta;

import java.util.List;

/**
 * Reply of users/search.
 */
public class SearchUsers {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
