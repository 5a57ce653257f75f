/*
 * FileProvider subclass that adds no behaviour of its own and serves files through content URIs.
 */
package evvolix.storysaverapp;

import androidx.core.content.FileProvider;

public class InstaFileProvider extends FileProvider {
}
