/*
 * Stores trade objects with their name, address, organization and allowed tax systems. The tax
 * system list is packed into one integer mask: toValues builds the mask from each system's code,
 * and readRow expands it back into a list.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;

import app.util.BitMaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeObjectTable extends BaseTable<TradeObjectDto> {

    protected ContentValues toValues(final TradeObjectDto tradeObjectDto) {
        final ContentValues values = new ContentValues();
        values.put("_id", tradeObjectDto.getId());
        values.put("name", tradeObjectDto.getName());
        values.put("address", tradeObjectDto.getAddress());
        values.put("organization_id", tradeObjectDto.getOrganizationId());
        // The mask starts at 0 and adds BitMaskUtils.setBit(0, code) for each listed system. An
        // empty list stores 0, and readRow then returns an empty list.
        Integer tax_system_mask = 0;
        if (tradeObjectDto.getTaxSystemList() != null) {
            for (final TaxSystemCodeDto taxSystemCodeDto : tradeObjectDto.getTaxSystemList()) {
                tax_system_mask += BitMaskUtils.setBit(0, taxSystemCodeDto.getCode());
            }
            values.put("tax_system_mask", tax_system_mask);
        } else {
            // No list given: every bit of the mask is set
            values.put("tax_system_mask", Integer.MAX_VALUE);
        }

        return values;
    }

    @Override
    public TradeObjectDto readRow(final Cursor cursor) {
        final TradeObjectDto tradeObjectDto = new TradeObjectDto();
        tradeObjectDto.setId(readString(cursor, "_id"));
        tradeObjectDto.setName(readString(cursor, "name"));
        tradeObjectDto.setOrganizationId(readString(cursor, "organization_id"));
        tradeObjectDto.setAddress(readString(cursor, "address"));
        // Checks positions 0 through the number of enum constants minus one with isBitSet, and
        // maps each set position back with fromCode, so codes are taken to run from 0 upward. The
        // Integer.MAX_VALUE stored for a null list has bits 0 to 30 set.
        List<TaxSystemCodeDto> taxSystemList = new ArrayList<TaxSystemCodeDto>();
        for (int i = 0; i < TaxSystemCodeDto.values().length; i++) {
            if (BitMaskUtils.isBitSet(readInteger(cursor, "tax_system_mask"), i)) {
                taxSystemList.add(TaxSystemCodeDto.fromCode(i));
            }
        }
        tradeObjectDto.setTaxSystemList(taxSystemList);

        return tradeObjectDto;
    }

    @Override
    protected ContentValues toContentValues(final Object object) {
        return toValues((TradeObjectDto)object);
    }

    @Override
    protected Map getColumns() {
        return new HashMap() {{
            // _id is text supplied by the DTO, not generated by the database.
            put("_id", "TEXT PRIMARY KEY");
            put("name", "TEXT");
            put("organization_id", "TEXT");
            put("address", "TEXT");
            put("tax_system_mask", "INTEGER");
        }};
    }

    @Override
    protected String getTableName() {
        return "trade_objects";
    }
}
