/*
 * Shows nomenclature entries from a cursor in a RecyclerView with price, contractor short name,
 * image or badge, and the quantity already on a receipt. It also supports a multi-selection driven
 * by long clicks. Quantities per nomenclature id come from the receipt's open items in the
 * constructor, or from setQuantities. Selected ids live in selectedIds and are reported through
 * SelectionListener. With grouping on, swapCursor puts an extra row with id "-1" in front.
 * bindItemView draws that row as a bold ellipsis with an icon chosen by receipt type, and the
 * long-click handler ignores it.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.ContractorTable;
import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.util.ImageLoader;
import app.util.MoneyFormatter;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.melrinia.cashdesk.mobile.R;

public class ReceiptItemsAdapter extends CursorRecyclerAdapter {

    private Context context;
    /**
     * Holds the ids of selected rows. getSelectedIds returns this list itself, so changes made by
     * callers show in the adapter.
     */
    private List selectedIds;
    private ReceiptDtoType type;
    /**
     * Maps the string form of a nomenclature id to that item's quantity on the receipt, and backs
     * the quantity suffix in each row.
     */
    private Map quantities;
    private SelectionListener selectionListener;
    private OnItemLongClickListener itemClickListener;
    /**
     * Only swapCursor reads this field. The long-click handler uses the constructor's grouping
     * argument instead, so the two can differ.
     */
    private boolean grouping;

    public ReceiptItemsAdapter(final Context context, String receiptId, final boolean grouping, ReceiptDtoType type) {
        super(null);
        this.context = context;
        this.type = type;
        this.quantities = new HashMap();
        if (receiptId != null) {
            ReceiptItemTable itemTable = new ReceiptItemTable();
            Cursor c = itemTable.queryOpen(receiptId);

            // In this loop a later item with the same nomenclature id replaces the earlier
            // quantity, whereas setQuantities adds such quantities together.
            while (c.moveToNext()) {
                ReceiptItemDto item = itemTable.readRow(c);
                quantities.put(String.valueOf(item.getNomenclatureId()), item.getQuantity());
            }
        }
        selectedIds = new ArrayList();

        // This handler is registered with super directly because this class overrides
        // setOnItemLongClickListener to store external listeners. The base class keeps this
        // handler, and external listeners are called from inside it.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(Cursor cursor, int position) {
                if (!grouping) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemLongClick(cursor, position);
                        return;
                    }
                    return;
                }
                // Positions are those of the merged cursor, so with the extra row in front, data
                // row n sits at position n + 1.
                cursor.moveToPosition(position);
                NomenclatureDao nomenclatureDao = new NomenclatureDao();
                NomenclatureDto nomenclatureDto = nomenclatureDao.readRow(cursor);
                if (!"-1".equals(nomenclatureDto.getId())) {
                    // Grouped entries are not selectable, and long clicks on them go to the
                    // external listener.
                    if (nomenclatureDto.getGrouped()) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemLongClick(cursor, position);
                        }
                        return;
                    }
                    // Toggles the entry: an id already present is removed, and any other id is
                    // added as a string. The views are then refreshed and the new count is
                    // reported.
                    if (selectedIds.contains(nomenclatureDto.getId())) {
                        selectedIds.remove(nomenclatureDto.getId());
                    } else {
                        selectedIds.add(String.valueOf(nomenclatureDto.getId()));
                    }
                    notifyDataSetChanged();
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(selectedIds.size());
                    }
                }
            }
        });
    }

    /**
     * Chooses between the selected and unselected form of a drawable for the receipt type. Sale
     * icons are used when the type is null or is any type without its own case.
     */
    private int resolveIcon(boolean selected) {
        int icon = selected ? R.drawable.up_sale : R.drawable.folder_sale;
        if (type != null) {
            switch (type) {
                case SALE_RETURN:
                    icon = selected ? R.drawable.up_sale_return : R.drawable.folder_sale_return;
                    break;
                case PURCHASE:
                    icon = selected ? R.drawable.up_purchase : R.drawable.folder_purchase;
                    break;
                case PURCHASE_RETURN:
                    icon = selected ? R.drawable.up_purchase_return : R.drawable.folder_purchase_return;
                    break;
                default:
                    break;
            }
        }
        return icon;
    }

    @Override
    public void bindCursorToHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindItemView((ItemHolder) viewHolder, cursor);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemClickListener = listener;
    }

    // With grouping on, a row with id "-1" is put in front of the data
    @Override
    public Cursor swapCursor(Cursor cursor) {
        if (!grouping) {
            return super.swapCursor(cursor);
        }
        // The extra row has only an _id column, which is why binding checks the id before decoding
        // any other column.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id"});
        matrixCursor.addRow(new String[]{"-1"});

        return super.swapCursor(new MergeCursor(new Cursor[]{matrixCursor, cursor}));
    }

    /**
     * Listeners receive a count of zero before the views are refreshed.
     */
    public void clearSelection() {
        selectedIds.clear();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedIds.size());
        }
        notifyDataSetChanged();
    }

    public List getSelectedIds() {
        return this.selectedIds;
    }

    public void bindItemView(ItemHolder holder, Cursor cursor) {
        int placeholder = R.color.item_background;
        // Hidden first because the holder may be recycled. It is shown again only when the entry
        // has a contractor id.
        holder.contractorView.setVisibility(View.GONE);

        String id = cursor.getString(cursor.getColumnIndex("_id"));
        int badgeIcon = 0;
        boolean isPicture = false;
        String name = "";
        String contractor = "";
        String price = "";
        String picture = "";
        SpannableString footnote = null;
        if ("-1".equals(id)) {
            footnote = new SpannableString("...");
            footnote.setSpan(new StyleSpan(Typeface.BOLD), 0, footnote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            badgeIcon = resolveIcon(true);
        } else {
            NomenclatureDto nomenclatureDto = new NomenclatureDao().readRow(cursor);
            if (StringUtils2.isNotEmpty(nomenclatureDto.getName())) {
                name = nomenclatureDto.getName();
            }
            // A grouped entry shows the unselected icon. A plain entry that is not selected shows
            // its picture when one is set, and the no_picture badge otherwise.
            if (nomenclatureDto.getGrouped()) {
                badgeIcon = resolveIcon(false);
            } else if (!selectedIds.contains(nomenclatureDto.getId())) {
                if (!StringUtils2.isEmpty(nomenclatureDto.getPicture())) {
                    isPicture = true;
                    ImageLoader.getInstance().display(holder.imageView, String.valueOf(nomenclatureDto.getPicture()), App.getInstance().getOrganization().getId());
                } else {
                    isPicture = false;
                    badgeIcon = R.drawable.no_picture;
                }
            }
            if (nomenclatureDto.getSellingPrice() != null) {
                price = MoneyFormatter.formatMoney(nomenclatureDto.getSellingPrice());
            }
            // The contractor view becomes visible whenever a contractor id is set, even if no
            // contractor is found and the text stays empty.
            if (nomenclatureDto.getContractorId() != null) {
                holder.contractorView.setVisibility(View.VISIBLE);
                ContractorDto contractorDto = (ContractorDto) new ContractorTable().findById(String.valueOf(nomenclatureDto.getContractorId()));
                if (contractorDto != null) {
                    contractor = contractorDto.getShortName();
                }
            }
            // The picture variable holds the quantity suffix, such as " x 2", formatted with the
            // device locale.
            if (quantities.containsKey(String.valueOf(nomenclatureDto.getId()))) {
                picture = String.format(Locale.getDefault(), " x %s", new Object[]{MoneyFormatter.formatDecimal((BigDecimal) quantities.get(String.valueOf(nomenclatureDto.getId())))});
            }
            // Selection overrides the picture: the checked badge takes its place, and the image
            // bitmap and footnote are cleared.
            if (selectedIds.contains(String.valueOf(nomenclatureDto.getId()))) {
                badgeIcon = R.drawable.checked;
                holder.imageView.setImageBitmap(null);
                footnote = null;
            }
        }
        holder.nameView.setText(name);
        holder.priceView.setText(price);
        holder.contractorView.setText(contractor);
        if (holder.subtitleView != null) {
            holder.subtitleView.setText(picture);
        }
        // Only rows that started an image load keep the loaded image. All other rows get the
        // background colour as a placeholder.
        if (!isPicture) {
            holder.imageView.setImageResource(placeholder);
        }

        holder.footnoteView.setText(footnote);
        holder.badgeView.setImageResource(badgeIcon);

        if (holder.rootView != null) {
            holder.rootView.setBackgroundColor(context.getResources().getColor(placeholder));
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nomenclature, parent, false));
    }

    /**
     * Removes an id from the selection and reports the new count, but does not refresh the views,
     * so the caller must do that.
     */
    public void removeSelected(String item) {
        if (selectedIds != null) {
            selectedIds.remove(item);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedIds.size());
            }
        }
    }

    public void setGrouping(boolean grouping) {
        this.grouping = grouping;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Rebuilds the quantity map by summing quantities per nomenclature id. For example, items with
     * id 5 and quantities 1 and 2 give 3 under key "5". A null quantity is stored as null and
     * replaces any earlier sum for that id.
     */
    public void setQuantities(List items) {
        quantities.clear();
        if (items != null) {
            for (ReceiptItemDto item : (List<ReceiptItemDto>) items) {
                Long id = item.getNomenclatureId();
                BigDecimal qty = item.getQuantity();
                if (qty != null && quantities.get(String.valueOf(id)) != null) {
                    qty = qty.add((BigDecimal) quantities.get(String.valueOf(id)));
                }
                quantities.put(String.valueOf(id), qty);
            }
        }
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView priceView;
        ImageView imageView;
        TextView subtitleView;
        TextView contractorView;

        ImageView badgeView;
        View rootView;
        TextView footnoteView;

        private ItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            priceView = (TextView) itemView.findViewById(R.id.price);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            subtitleView = (TextView) itemView.findViewById(R.id.quantity);
            contractorView = (TextView) itemView.findViewById(R.id.contractor);
            badgeView = (ImageView) itemView.findViewById(R.id.badge);
            footnoteView = (TextView) itemView.findViewById(R.id.footnote);
        }
    }

    /**
     * Receives the number of selected entries after each change made through long clicks,
     * clearSelection or removeSelected.
     */
    public interface SelectionListener {
        void onSelectionChanged(int i);
    }
}
