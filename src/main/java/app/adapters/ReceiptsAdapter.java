/*
 * Builds each row from two lists held side by side: the receipts that set the row count, and the
 * communal payments matched to a receipt by its id. Both setters replace a list by reference and
 * send no change notification, so the caller has to notify the adapter after setting them. The
 * title joins type, number and total, and the matched payer is the second line.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.MoneyFormatter;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Closed receipts of a period (ReceiptStatisticsFragment): type and number with the total, and the
 * payer of a communal payment made by the receipt.
 */
public class ReceiptsAdapter extends RecyclerView.Adapter<TwoLineHolder> {

    /**
     * Both lists start empty, so binding before any setter runs shows no rows instead of failing.
     */
    private List<ReceiptDto> receipts = new ArrayList<>();
    private List<CommunalPayment> payments = new ArrayList<>();

    /**
     * Must not receive null, since getItemCount reads the size of this list.
     */
    public void setReceipts(List<ReceiptDto> receipts) {
        this.receipts = receipts;
    }

    public void setPayments(List<CommunalPayment> payments) {
        this.payments = payments;
    }

    @Override
    public TwoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TwoLineHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(TwoLineHolder holder, int position) {
        ReceiptDto receipt = receipts.get(position);
        String payer = null;
        // Every payment is scanned for each bound row, so binding cost grows with the number of
        // payments. When several payments share the receipt id, the last one in the list wins.
        for (CommunalPayment payment : payments) {
            // A receipt with a null id matches no payment, and its row has no second line.
            if (receipt.getId() != null && receipt.getId().equals(payment.getReceiptId())) {
                payer = payment.getName() + ", " + payment.getPersonalAccount();
            }
        }
        // A missing type or number each becomes an empty string. For number 15 the title is the
        // type description, " №15", two spaces, then the formatted total.
        String type = receipt.getReceiptType() != null ? receipt.getReceiptType().description : "";
        String number = receipt.getReceiptNumber() != null ? " №" + receipt.getReceiptNumber() : "";
        // A null payer hides the second line in TwoLineHolder.bind.
        holder.bind(type + number + "  " + MoneyFormatter.format(receipt.getTotalAmount()), payer);
    }

    @Override
    public int getItemCount() {
        return receipts.size();
    }
}
