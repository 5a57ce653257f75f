/*
 * Gson reads has_next_page and end_cursor. When has_next_page is absent the flag stays false, and
 * endCursor is null until a reply gives one.
 */
package evvolix.storysaverapp.modeligtv;

import com.google.gson.annotations.SerializedName;

/**
 * Paging state of a timeline; endCursor is passed as "after" for the next page.
 */
public class PageInfo {
    @SerializedName("has_next_page")
    private boolean hasNextPage;
    @SerializedName("end_cursor")
    private String endCursor;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public String getEndCursor() {
        return endCursor;
    }
}
