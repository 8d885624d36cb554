/*
 * Keeps scores by name; initScore sets a name to 0.0, replacing any earlier score, while holding
 * the instance lock.
 */
package unnamed;

import java.util.HashMap;

public final class ScoreBoard {
    public final HashMap<String, Double> scores = new HashMap<>();

    public final synchronized void initScore(String name) {
        this.scores.put(name, 0.0D);
    }
}
