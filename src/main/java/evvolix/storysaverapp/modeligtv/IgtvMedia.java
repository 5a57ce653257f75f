/*
 * Gson fills items from the reply's items array, or leaves it null.
 */
package evvolix.storysaverapp.modeligtv;

import java.util.List;

/**
 * Reply of media/{id}/info/ for an IGTV video.
 */
public class IgtvMedia {
    private List<IgtvItem> items;

    public List<IgtvItem> getItems() {
        return items;
    }
}
