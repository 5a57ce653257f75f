/*
 * Gson reads only the text key, which stays null when absent.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

/**
 * A post's caption.
 */
public class Caption {
    private String text;

    public String getText() {
        return text;
    }
}
