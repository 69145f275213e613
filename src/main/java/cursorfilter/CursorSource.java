package cursorfilter;

/**
 * A cursor-backed list adapter that hands out a SourceFilter as its filter.
 */
public interface CursorSource {
}
