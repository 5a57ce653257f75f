/*
 * Gson reads the candidates array, one Candidate per size, or leaves it null.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import java.util.List;

/**
 * The image sizes of a post.
 */
public class ImageVersions2 {
    private List<Candidate> candidates;

    public List<Candidate> getCandidates() {
        return candidates;
    }
}
