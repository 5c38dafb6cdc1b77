/*
 * Lists device records from a database cursor, each row showing the model, a number prefixed with
 * №, and a default mark. The adapter starts with no cursor, so rows appear only after a cursor is
 * supplied. For each row, bindView decodes the current cursor row through KkmInfoDao.readRow and
 * fills views cached in a KkmHolder stored on the row's tag.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.KkmInfoDao;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.R;

public class KkmInfoAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    public KkmInfoAdapter(Context context) {
        super(context, null, false);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        KkmHolder holder;
        // Views are recycled, so the holder is created once per inflated view and then reused on
        // later binds through the tag.
        if (view.getTag() == null) {
            holder = new KkmHolder(view);
            view.setTag(holder);
        } else {
            holder = (KkmHolder) view.getTag();
        }

        KkmInfoDao dao = new KkmInfoDao();
        KkmInfoDto data = dao.readRow(cursor);

        if (data.getModel() != null) {
            holder.modelView.setText(data.getModel());
        }

        if (data.getKkmNumber() != null) {
            holder.numberView.setText("№" + data.getKkmNumber());
        }

        // The default mark only makes sense when there is more than one device
        if (data.isDefault() && getCount() > 1) {
            holder.defaultIcon.setImageResource(R.drawable.default_kkm);
        } else {
            // The icon is cleared explicitly because a recycled view may still show it from an
            // earlier row.
            holder.defaultIcon.setImageDrawable(null);
        }
    }

    @Override
    public int getCount() {
        // Reports an empty list while no cursor has been set.
        if (getCursor() == null) {
            return 0;
        }
        return super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.item_kkm_info, parent, false);
    }

    private class KkmHolder {
        TextView modelView;
        TextView numberView;

        ImageView defaultIcon;

        private KkmHolder(View view) {
            modelView = (TextView) view.findViewById(R.id.model);
            numberView = (TextView) view.findViewById(R.id.kkm_number);
            defaultIcon = (ImageView) view.findViewById(R.id.default_icon);
        }
    }
}
