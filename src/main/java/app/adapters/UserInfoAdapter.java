/*
 * Shows stored users from a cursor that the CursorRecyclerAdapter base passes to
 * bindCursorToHolder. Each row is read into a UserInfoDto through UserTable. The row shows the
 * full name over the login, in the shared two-line row. The base is given a null cursor when
 * built.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.db.UserTable;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.R;

/**
 * The stored users of the entry screen (UserListFragment): name and login of each.
 */
public class UserInfoAdapter extends CursorRecyclerAdapter {

    private final Context context;

    public UserInfoAdapter(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the kept context, not the parent's, so the row takes that context's theme.
        return new TwoLineHolder(LayoutInflater.from(context).inflate(R.layout.item_two_lines, parent, false));
    }

    @Override
    public void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The name is joined with plain concatenation, so a null first or last name shows as the
        // text "null". A null or empty login hides the second line.
        UserInfoDto user = new UserTable().readRow(cursor);
        ((TwoLineHolder) holder).bind(user.getFirstName() + " " + user.getLastName(), user.getLogin());
    }
}
