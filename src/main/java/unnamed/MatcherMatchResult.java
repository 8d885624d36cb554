/*
 * Adapts a java.util.regex Matcher and its input to Kotlin's MatchResult. getRange turns the match
 * bounds into a range ending before end(). next runs a fresh matcher of the same pattern from
 * where this match ended, returning null when there is no further match.
 */
package unnamed;

import java.util.regex.Matcher;

import kotlin.text.MatchResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MatcherMatchResult implements MatchResult {

    @NotNull
    public final Matcher matcher;
    @NotNull
    public final CharSequence input;

    public MatcherMatchResult(@NotNull Matcher matcher, @NotNull CharSequence charSequence) {
        this.matcher = matcher;
        this.input = charSequence;
    }

    @NotNull
    @Override
    public final IndexRange getRange() {
        Matcher matcher;
        matcher = this.matcher;
        return RangeUtils.until(matcher.start(), matcher.end());
    }

    @Override
    @Nullable
    public final MatchResult next() {
        MatcherMatchResult matcherMatchResult = null;
        // An empty match searches from one character later, so it is not found again; for example,
        // an empty match at 3 resumes at 4. A start past the input length returns null.
        int end = this.matcher.end() + (this.matcher.end() == this.matcher.start() ? 1 : 0);
        CharSequence charSequence = this.input;
        int lastIndex = charSequence.length();
        if (end <= lastIndex) {
            Matcher matcher = this.matcher.pattern().matcher(this.input);
            if (matcher.find(end)) {
                matcherMatchResult = new MatcherMatchResult(matcher, this.input);
            }
        }
        return matcherMatchResult;
    }
}
