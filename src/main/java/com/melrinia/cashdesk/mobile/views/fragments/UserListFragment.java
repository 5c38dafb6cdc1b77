/*
 * Shows a list of users from a cursor loaded through a PlainCursorLoader into a UserInfoAdapter,
 * with an empty view when the cursor has no rows. Tapping a row turns it into a UserInfoDto with
 * UserTable.readRow and hands it to the host's UserListListener; a long press asks for
 * confirmation and then runs a LogoutTask for that user. The add-user button calls onAddUser, and
 * the notice and support link are set up as on the login screen.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CursorRecyclerAdapter;
import app.adapters.UserInfoAdapter;
import app.cursor.loader.CursorLoaderCallbacks;
import app.cursor.loader.PlainCursorLoader;
import app.db.UserTable;
import com.melrinia.cashdesk.mobile.R;
import app.task.LogoutTask;
import app.util.DialogHelper;
import app.util.InputValidator;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.UserInfoDto;

import io.reactivex.functions.Consumer;

public class UserListFragment extends BaseDisposableFragment {

    public static UserListFragment newInstance() {
        return new UserListFragment();
    }


    @Override
    protected boolean isHomeAsUpEnabled() {
        // This screen never shows an up arrow.
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View emptyView = view.findViewById(R.id.empty_view);

        /** Highlight the notice text after its first six characters. */
        String notice = getString(R.string.notice);
        Spannable spannable = new SpannableString(notice);
        // As on the login screen, setSpan throws if the notice is shorter than six characters.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.notice_highlight)), 6, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.notice_text)).setText(spannable);

        RecyclerView recyclerView = view.findViewById(R.id.user_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        final UserInfoAdapter adapter = new UserInfoAdapter(getContext());
        recyclerView.setAdapter(adapter);

        final CursorLoaderCallbacks c = new PlainCursorLoader(null, getActivity());
        c.setListener(new CursorLoaderCallbacks.CursorListener() {
            @Override
            public void onCursorLoaded(Cursor cursor) {
                // A null cursor is ignored, leaving the adapter and empty view as they were.
                if (cursor == null) {
                    return;
                }
                // Rewinding to before the first row makes moveToNext true only when at least one
                // row exists, so the empty view shows exactly when there are zero rows.
                cursor.moveToPosition(-1);
                emptyView.setVisibility(cursor.moveToNext() ? View.GONE : View.VISIBLE);
                adapter.swapCursor(cursor);
            }
        });

        adapter.setOnItemClickListener(new CursorRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Cursor cursor, int position) {
                // The shared cursor can sit on any row, so it is moved to the tapped position
                // before readRow.
                cursor.moveToPosition(position);
                ((UserListListener) listener).onUserSelected(
                        new UserTable().readRow(cursor));
            }
        });

        adapter.setOnItemLongClickListener(new CursorRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(Cursor cursor, int position) {
                cursor.moveToPosition(position);
                // The row is read now, before the dialog opens, so the logout later uses this user
                // whatever the cursor does meanwhile.
                final UserInfoDto dto = new UserTable().readRow(cursor);
                DialogHelper.showConfirmation(getActivity(), R.string.logout_confirmation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LogoutTask(dto).executeAsync();
                    }
                });
            }
        });

        // Loader id 0 with the callbacks built above, whose listener is set before the loader
        // starts.
        getLoaderManager().initLoader(0, null, c);

        // The add button is looked up on the activity, not on this fragment's view.
        addDisposable(RxViews.clicks(getActivity().findViewById(R.id.add_user_button))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        ((UserListListener) listener).onAddUser();
                    }
                }));

        TextView supportLink = view.findViewById(R.id.support_link);
        InputValidator.makeLinkable(supportLink, requireActivity(), false);
    }


    /** Callback interface for users list interactions. */
    public interface UserListListener {
        void onUserSelected(UserInfoDto userInfoDto);
        void onAddUser();
    }
}
