/*
 * Lazily splits an input string. The sequence only stores the input, limit, options and delimiter
 * matcher, and each iterator() call builds a new SplitIterator over this object.
 */
package text.split;

import functions.Matcher;

import java.util.Iterator;

public final class DelimitedSequence implements sequences.Sequence {
    public final CharSequence input;
    public final int limit;
    public final int options;
    public final Matcher matcher;
    public DelimitedSequence(final String val, final int i, final int j, final DelimiterMatcher matcher2) {
        this.input = val;
        this.limit = i;
        this.options = j;
        this.matcher = matcher2;
    }
    @Override
    public final Iterator iterator() {
        return (Iterator)new SplitIterator(this);
    }
}
