package cursorfilter;

import android.widget.Filter;

/**
 * Filter of a cursor-backed adapter that has no query to filter with: as a CursorAdapter without a
 * FilterQueryProvider, filtering keeps the adapter's current cursor, so the list stays as it is.
 */
public final class SourceFilter extends Filter {
    public CursorSource source;

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
    }
}
