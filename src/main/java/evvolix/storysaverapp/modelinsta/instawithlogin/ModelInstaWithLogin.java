/*
 * Gson reads the items array in reply order, or leaves it null when the key is missing.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import java.util.List;

/**
 * Reply of a post link with ?__a=1 when signed in: the post as a list of items.
 */
public class ModelInstaWithLogin {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
