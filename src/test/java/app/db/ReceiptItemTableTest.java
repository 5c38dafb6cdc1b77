/*
 * Checks that ReceiptItemTable merges repeated goods into one open line of a receipt and keeps the
 * quantity at a fixed scale.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import app.database.VersionedDatabaseHelper;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Selling: the same goods added again go onto their open line; the quantity keeps three decimals. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptItemTableTest {
    @Test
    public void sameGoodsAddToTheirLine() {
        // The table is built on its own helper, for a database named test.
        ReceiptItemTable items = new ReceiptItemTable(new VersionedDatabaseHelper(RuntimeEnvironment.getApplication(), "test"));
        NomenclatureDto milk = new NomenclatureDto();
        milk.setId(7L);
        milk.setName("Молоко");
        milk.setSellingPrice(new BigDecimal("89.90"));
        milk.setMarkType(MarkTypeDto.UNKNOWN);
        // Adds 1.5 and then 1 of the same goods (id 7) to receipt "1"; the second call returns the
        // merged line.
        items.addOrIncrement("1", milk, new BigDecimal("1.5"), null);
        ReceiptItemDto line = items.addOrIncrement("1", milk, BigDecimal.ONE, null);
        // 1.5 + 1 = 2.5. BigDecimal.equals also compares scale, so this passes only when the
        // quantity comes back with exactly three decimals, as 2.500.
        assertEquals(new BigDecimal("2.500"), line.getQuantity());
        assertEquals(1, items.listOpen("1").size());
        // With null as the last argument of both calls, the line's price is the goods' selling
        // price, 89.90, again compared with its scale.
        assertEquals(new BigDecimal("89.90"), items.listOpen("1").get(0).getPrice());
    }
}
