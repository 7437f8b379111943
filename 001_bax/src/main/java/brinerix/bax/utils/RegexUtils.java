/*
 * thin wrappers around Pattern.matcher and find, each acting on the first match anywhere in the
 * input rather than requiring the whole input to match.
 */
package brinerix.bax.utils;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtils {

    private RegexUtils() {
    }

    /**
     * runs action on the first match only and reports whether one was found.
     */
    public static boolean matchMatcher(Pattern pattern, String input, Consumer<Matcher> action) {
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            action.accept(matcher);
            return true;
        }
        return false;
    }

    /**
     * an extractor returning null gives an empty Optional, same as no match.
     */
    public static <T> Optional<T> matchGroup(Pattern pattern, String input, Function<Matcher, T> extractor) {
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return Optional.ofNullable(extractor.apply(matcher));
        }
        return Optional.empty();
    }

    public static Optional<String> firstGroup(Pattern pattern, String input) {
        Matcher matcher = pattern.matcher(input);
        // the group count check avoids an exception for patterns with no groups; a group that took
        // no part in the match is empty too.
        if (matcher.find() && matcher.groupCount() >= 1) {
            return Optional.ofNullable(matcher.group(1));
        }
        return Optional.empty();
    }

    public static boolean matches(Pattern pattern, String input) {
        return pattern.matcher(input).find();
    }
}
