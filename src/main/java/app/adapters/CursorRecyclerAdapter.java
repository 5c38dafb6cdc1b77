/*
 * Base class for RecyclerView adapters whose rows come from a database cursor. Subclasses
 * implement bindCursorToHolder, and onBindViewHolder first moves the shared cursor to the row's
 * position before calling it. A DataSetObserver on the current cursor updates dataValid and
 * refreshes the list when the cursor changes or is invalidated. swapCursor moves that observer to
 * the new cursor. Row ids are read from the _id column.
 */
package app.adapters;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter {
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private Cursor cursor;
    private boolean dataValid;
    private int rowIdColumn;
    private DataSetObserver changeObserver;

    public CursorRecyclerAdapter(Cursor c) {
        cursor = c;
        dataValid = c != null;
        // The constructor uses getColumnIndex, which gives -1 if the column is missing. swapCursor
        // uses getColumnIndexOrThrow and fails at once instead.
        rowIdColumn = dataValid ? cursor.getColumnIndex("_id") : -1;
        changeObserver = new ChangeObserver();
        if (cursor != null)
            cursor.registerDataSetObserver(changeObserver);
    }

    // Stable ids are always enabled
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    public abstract void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null)
            return cursor.getCount();
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when no row is available. For example, position 5 on a 3-row cursor makes
        // moveToPosition fail, so the id reported is 0.
        if (dataValid && cursor != null && cursor.moveToPosition(position))
            return cursor.getLong(rowIdColumn);
        else
            return 0;
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Swapping in the same cursor does nothing and returns null. A caller that closes the
        // returned old cursor therefore never closes the cursor still in use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        // The observer is detached first so that notifications from the old cursor no longer
        // refresh this adapter.
        if (oldCursor != null && changeObserver != null) {
            oldCursor.unregisterDataSetObserver(changeObserver);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (changeObserver != null)
                newCursor.registerDataSetObserver(changeObserver);
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindCursorToHolder(holder, cursor);
        // The listeners are reattached on every bind so each one captures its own position. They
        // receive the shared cursor, which later binds may have moved to another row, so a
        // listener should move it to the given position before reading.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onItemClick(cursor, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(cursor, position);
                    // Returning true consumes the long press, and it does so only when a listener
                    // handled it.
                    return true;
                }
                return false;
            }
        });
    }

    private class ChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Cursor cursor, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Cursor cursor, int position);
    }
}
