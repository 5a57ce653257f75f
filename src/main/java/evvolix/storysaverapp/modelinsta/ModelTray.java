/*
 * Gson fills tray in reply order, and leaves it null without a tray key.
 */
package evvolix.storysaverapp.modelinsta;

import java.util.List;

/**
 * Reply of feed/reels_tray/: one entry per account that currently has stories.
 */
public class ModelTray {
    private List<Tray> tray;

    public List<Tray> getTray() {
        return tray;
    }
}
