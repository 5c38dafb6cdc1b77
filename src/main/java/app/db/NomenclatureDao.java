/*
 * Stores goods and groups of goods in the nomenclature table. Most reads go through
 * queryWithFilter, which joins trade_object_nomenclature for the first trade object linked to the
 * current user and organization. It exposes the trade-object price, falling back to the base
 * price, as nomenclature_price, and appends the permission-based clause from buildMarkTypeClause.
 * queryFiltered, findGrouped, queryByParent, findByGtin and inherited queryByColumn lookups all
 * build on it, while findByBarcode runs its own query that also joins nomenclature_barcodes.
 * readRow reads nomenclature_price, so it matches cursors from these joined queries.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.GoodsType;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

import app.cashdesk.permissions.PermissionUtils;

public class NomenclatureDao extends AppTable<NomenclatureDto> {

    public NomenclatureDao() {
        super();
    }

    public NomenclatureDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Zero in parent_id or picture becomes null, and a null usage becomes 0. A null or zero
     * payment_subject or mark_type falls back to PRODUCT or UNKNOWN, and a null goods_type falls
     * back to DEFAULT. The selling price is set twice, and the later nomenclature_price value
     * replaces selling_price. contractor_activity_type and contractor_id are text parsed to
     * numbers, and goods_type must be an enum name, so a non-numeric or unknown value throws.
     */
    @Override
    public NomenclatureDto readRow(Cursor cursor) {
        NomenclatureDto nomenclature = new NomenclatureDto();
        nomenclature.setId(readLong(cursor, "_id"));
        nomenclature.setVendorCode(readString(cursor, "vendor_code"));
        nomenclature.setBarcode(readString(cursor, "barcode"));
        nomenclature.setName(readString(cursor, "name"));
        Long parentId = readLong(cursor, "parent_id");
        nomenclature.setParentId(parentId == 0 ? null : parentId);
        nomenclature.setVatValue(readDecimal(cursor, "vat_id"));
        nomenclature.setSellingPrice(readDecimal(cursor, "selling_price"));
        nomenclature.setPurchasePrice(readDecimal(cursor, "purchase_price"));
        nomenclature.setWeighted(readBoolean(cursor, "weighted"));
        nomenclature.setGrouped(readBoolean(cursor, "grouped"));
        Long picture = readLong(cursor, "picture");
        nomenclature.setPicture(picture == 0 ? null : picture);
        nomenclature.setVisible(readBoolean(cursor, "visible"));
        nomenclature.setUnitCode(readLong(cursor, "unit_code"));
        nomenclature.setVolume(readDecimal(cursor, "volume"));
        Integer usage = readInteger(cursor, "usage");
        nomenclature.setUsage(usage != null ? usage : 0);
        Integer paymentSubject = readInteger(cursor, "payment_subject");
        nomenclature.setPaymentSubject((paymentSubject == null || paymentSubject == 0) ? PaymentSubjectDto.PRODUCT : PaymentSubjectDto.fromCode(paymentSubject));
        nomenclature.setAdultsOnly(readBoolean(cursor, "adult"));
        nomenclature.setNomenclatureCode(readString(cursor, "nomenclature_code"));
        final String paymentType = readString(cursor, "contractor_activity_type");
        Integer markCode = readInteger(cursor, "mark_type");
        nomenclature.setMarkType((markCode == null || markCode == 0) ? MarkTypeDto.UNKNOWN : MarkTypeDto.fromCode(markCode));
        nomenclature.setGtin(readString(cursor, "gtin"));
        nomenclature.setExternalCode(readString(cursor, "external_code"));
        nomenclature.setPluCode(readString(cursor, "plu_code"));
        nomenclature.setContractorActivityType(paymentType != null ? ContractorActivityTypeDto.fromCode(Integer.valueOf(paymentType)) : null);
        final String contractorId = readString(cursor, "contractor_id");
        nomenclature.setContractorId(contractorId != null ? Long.valueOf(contractorId) : null);
        nomenclature.setCustom(readBoolean(cursor, "custom"));
        nomenclature.setSellingPrice(readDecimal(cursor, "nomenclature_price"));
        final String type = readString(cursor, "goods_type");
        nomenclature.setType(type != null ? GoodsType.valueOf(type) : GoodsType.DEFAULT);
        return nomenclature;
    }

    /**
     * Mirrors readRow, except for nomenclature_price, which queries compute and which is never
     * stored. A null payment subject is written as the PRODUCT code and a null type as DEFAULT. A
     * null mark type is stored as null, which readRow reads back as UNKNOWN.
     */
    protected ContentValues nomenclatureToContentValues(NomenclatureDto nomenclature) {
        ContentValues values = new ContentValues();
        values.put("_id", nomenclature.getId());
        values.put("vendor_code", nomenclature.getVendorCode());
        values.put("barcode", nomenclature.getBarcode());
        values.put("name", nomenclature.getName());
        values.put("parent_id", nomenclature.getParentId());
        putDecimal(values, "vat_id", nomenclature.getVatValue());
        putDecimal(values, "selling_price", nomenclature.getSellingPrice());
        putDecimal(values, "purchase_price", nomenclature.getPurchasePrice());
        values.put("weighted", booleanToInt(nomenclature.getWeighted()));
        values.put("grouped", booleanToInt(nomenclature.getGrouped()));
        values.put("picture", nomenclature.getPicture());
        values.put("visible", booleanToInt(nomenclature.getVisible()));
        values.put("unit_code", nomenclature.getUnitCode());
        putDecimal(values, "volume", nomenclature.getVolume());
        if (nomenclature.getPaymentSubject() == null) {
            values.put("payment_subject", PaymentSubjectDto.PRODUCT.getCode());
        } else {
            values.put("payment_subject", nomenclature.getPaymentSubject().getCode());
        }
        values.put("adult", booleanToInt(nomenclature.getAdultsOnly()));
        values.put("nomenclature_code", nomenclature.getNomenclatureCode());
        values.put("mark_type", nomenclature.getMarkType() != null ? nomenclature.getMarkType().getCode() : null);
        values.put("gtin", nomenclature.getGtin());
        values.put("external_code", nomenclature.getExternalCode());
        values.put("plu_code", nomenclature.getPluCode());
        values.put("contractor_activity_type", nomenclature.getContractorActivityType() != null ? nomenclature.getContractorActivityType().getCode() : null);
        values.put("contractor_id", nomenclature.getContractorId());
        values.put("usage", nomenclature.getUsage());
        values.put("custom", nomenclature.isCustom());
        values.put("goods_type", (nomenclature.getType() != null ? nomenclature.getType() : GoodsType.DEFAULT).name());
        return values;
    }

    @Override
    protected ContentValues toContentValues(Object entity) {
        NomenclatureDto nomenclature = (NomenclatureDto) entity;
        return nomenclatureToContentValues(nomenclature);
    }

    /**
     * Builds an AND chain whose parameters are added in the same order as their placeholders.
     * visible = 1 always comes first, so params is never empty and queryWithFilter always appends
     * the clause. A search name is wrapped for a substring LIKE and bound four times; for example,
     * milk becomes %milk%, checked against name, barcode, vendor_code and plu_code. Because the
     * wrapped name is never empty, the parent filter applies only when name is null and groupsOnly
     * is false, and a null parentId then means top-level rows.
     */
    public Cursor queryFiltered(String parentId, String name, boolean withAlco, boolean groupsOnly, boolean sortByUsage) {
        List<String> params = new ArrayList<String>();

        String clause = String.format("%s = ?", "visible");
        params.add(Integer.toString(1));
        String order = sortByUsage ? "ORDER BY usage DESC, name" : "ORDER BY grouped DESC, name";

        if (name != null) {
            name = "%" + name + "%";
            String nameClause = String.format("(%s LIKE ? OR %s LIKE ? OR %s LIKE ? OR %s LIKE ?)", "name", "barcode", "vendor_code", "plu_code");
            clause = String.format("%s AND %s", clause, nameClause);
            params.add(name);
            params.add(name);
            params.add(name);
            params.add(name);
        }

        if (!groupsOnly && (name == null || name.isEmpty())) {
            String parentClause;
            if (parentId == null) {
                parentClause = String.format("%s is null", "parent_id");
            } else {
                parentClause = String.format("%s = ?", "parent_id");
                params.add(parentId);
            }
            clause = String.format("%s AND %s", clause, parentClause);
        }

        // Uses <>, so rows whose mark_type is NULL are dropped too, under SQL comparison rules.
        if (!withAlco) {
            clause = String.format("%s AND %s", clause, String.format("%s <> ?", "mark_type"));
            params.add(Integer.toString(MarkTypeDto.ALCOHOL.getCode()));
        }

        if (groupsOnly) {
            clause = String.format("%s AND %s", clause, String.format("%s = ?", "grouped"));
            params.add(booleanToInt(false).toString());
        }

        // The ORDER BY text rides at the end of the clause, so it lands last in the final SQL,
        // after the mark-type conditions.
        return queryWithFilter(clause + " " + order, params.toArray(new String[1]));
    }


    /**
     * Returns only visible group rows, sorted by name, and closes the cursor before returning.
     */
    public List<NomenclatureDto> findGrouped() {
        Cursor cursor = null;
        try {
            String orderByPosition = "ORDER BY grouped DESC, name";
            cursor = queryWithFilter(String.format("%s = ? AND %s = ? %s", "visible", "grouped", orderByPosition), new String[]{Integer.toString(1), Integer.toString(1)});
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The trade object is the first id in the collection returned for the current user and
     * organization; when there is none, get(0) throws. Parameters follow the placeholders: trade
     * object, custom = 0, visible = 1, then the code twice, once for the item's own barcode and
     * once for any extra barcode in nomenclature_barcodes. Unlike queryWithFilter, rows with a
     * NULL visible pass, and no mark-type or permission clause applies. Because of the LEFT JOIN,
     * an item whose own barcode matches and that has several extra barcodes comes back once per
     * joined row.
     */
    public List<NomenclatureDto> findByBarcode(String code) {
        Cursor cursor = null;
        try {
            String tradeObjectId = (String) new ArrayList(new UserTradeObjectLinkTable().getTradeObjectIdsByUserAndOrganization(App.getInstance().getCurrentUser().getId(),
                    App.getInstance().getOrganization().getId())).get(0);

            String[] params = new String[]{tradeObjectId, Integer.toString(0), Integer.toString(1), code, code};
             cursor = getDbHelper().getReadableDatabase().rawQuery("SELECT *, " +
                     "COALESCE(ton.selling_price, nomenclature.selling_price) as nomenclature_price " +
                     "FROM nomenclature " +
                     "LEFT JOIN trade_object_nomenclature ton ON nomenclature._id = ton.nomenclature_id AND ton.trade_object_id = ? " +
                     "LEFT JOIN nomenclature_barcodes nb ON nomenclature._id = nb.nomenclature_id " +
                     "WHERE (custom = ? OR ton.nomenclature_id IS NOT NULL) " +
                     "AND (visible = ? OR visible IS NULL) " +
                     "AND (nomenclature.barcode = ? OR nb.barcode = ?)", params);
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * A null parentId selects top-level rows through IS NULL, since = ? cannot match NULL. Both
     * branches put groups before items and then sort by name.
     */
    public Cursor queryByParent(String parentId) {
        if (parentId == null) {
            String orderByPosition = "ORDER BY grouped DESC, name";
            return queryWithFilter(String.format("%s = ? AND %s is null %s", "visible", "parent_id", orderByPosition), new String[]{Integer.toString(1)});
        } else {
            String orderByPosition = "ORDER BY grouped DESC, name";
            return queryWithFilter(String.format("%s = ? AND %s = ? %s", "visible", "parent_id", orderByPosition), new String[]{Integer.toString(1), parentId});
        }
    }

    /**
     * Does a substring match: the GTIN is wrapped in % on both sides, so any stored gtin
     * containing it matches. Rows with a NULL visible are included.
     */
    public List<NomenclatureDto> findByGtin(String gtin) {

        Cursor cursor = null;
        try {
            gtin = new StringBuilder(gtin).insert(0, "%").append("%").toString();
            cursor = queryWithFilter(String.format("(%s = ? OR %s IS NULL) AND %s LIKE ?", "visible", "visible", "gtin"), new String[]{Integer.toString(1), gtin});
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Binds one placeholder per non-null id; for example, [3, null, 8] gives _id IN (?,?) with
     * params 3 and 8. It queries the table directly, without the trade-object or permission
     * filters. Ids with no row are absent from the map, and null or empty input returns an empty
     * map without querying.
     */
    public Map<Long, Integer> getUsageByIds(List<Long> ids) {
        Map<Long, Integer> result = new HashMap<Long, Integer>();
        if (ids == null || ids.isEmpty())
            return result;
        List<Long> correctIds = new ArrayList<Long>();
        for (Long id : ids) {
            if (id != null) {
                correctIds.add(id);
            }
        }

        if (correctIds.isEmpty())
            return result;
        String placeholders = TextUtils.join(",", Collections.nCopies(correctIds.size(), "?"));
        String[] params = new String[correctIds.size()];

        for (int i = 0; i < correctIds.size(); i++) {
            params[i] = String.valueOf(correctIds.get(i));
        }
        Cursor cursor = null;
        try {
            cursor = getDbHelper().getReadableDatabase().rawQuery("SELECT _id, usage FROM nomenclature WHERE _id IN (" + placeholders + ")", params);
            while (cursor.moveToNext()) {
                result.put(readLong(cursor, "_id"), readInteger(cursor, "usage"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The first two bound values fill the trade_object_id and custom placeholders of the fixed
     * SQL, so caller parameters follow them in clause order. The clause is joined with AND, and
     * its parameters are appended, only when params is non-empty; the callers here always pass at
     * least one. COALESCE yields one price column even though SELECT * returns both tables'
     * selling_price. The caller must close the returned cursor.
     */
    public Cursor queryWithFilter(String clause, String[] params) {
        String[] addedParams = {(String) new ArrayList(new UserTradeObjectLinkTable().getTradeObjectIdsByUserAndOrganization(App.getInstance().getCurrentUser().getId(),
                App.getInstance().getOrganization().getId())).get(0), Integer.toString(0)};

        if (clause != null && params != null && params.length > 0) {
            clause = " AND " + clause;
            addedParams = ArrayUtils.addAll(addedParams, params);
        }
        return getDbHelper().getReadableDatabase().rawQuery("SELECT *, " +
                        "COALESCE(ton.selling_price, nomenclature.selling_price) as nomenclature_price " +
                        "FROM nomenclature " +
                        "LEFT JOIN trade_object_nomenclature ton ON nomenclature._id = ton.nomenclature_id AND ton.trade_object_id = ? " +
                        "WHERE (custom = ? OR ton.nomenclature_id IS NOT NULL) " +
                        buildMarkTypeClause() + clause,
                          addedParams);
    }

    /**
     * Codes are appended as literals rather than bound, so this text needs no parameters. Unmarked
     * goods are always allowed; EGAIS_SELL adds alcohol, and GTIN adds tobacco, shoes and PPE. For
     * example, a user with only GTIN gets four alternatives inside the parentheses. Without
     * RECEIPTS_AGENTS, rows that carry a contractor_id are hidden.
     */
    public String buildMarkTypeClause() {
        StringBuilder clause = new StringBuilder();
        clause.append(" AND (mark_type = ").append(MarkTypeDto.UNKNOWN.getCode());
        if (PermissionUtils.hasCurrentUserPermission(Permission.EGAIS_SELL)) {
            clause.append(" OR mark_type = ").append(MarkTypeDto.ALCOHOL.getCode());
        }
        if (PermissionUtils.hasCurrentUserPermission(Permission.GTIN)) {
            clause.append(" OR mark_type = ").append(MarkTypeDto.TOBACCO.getCode());
            clause.append(" OR mark_type = ").append(MarkTypeDto.SHOES.getCode());
            clause.append(" OR mark_type = ").append(MarkTypeDto.PPE.getCode());
        }
        clause.append(")");

        if (PermissionUtils.lacksPermission(Permission.RECEIPTS_AGENTS)) {
            clause.append(" AND contractor_id IS NULL");
        }

        return clause.toString();
    }

    /**
     * Routes any base-class lookup by column through queryWithFilter. Such lookups then see only
     * rows allowed for the current trade object and permissions, and the cursor carries
     * nomenclature_price for readRow.
     */
    @Override
    protected Cursor queryByColumn(String column, String value) {
        return queryWithFilter(String.format("%s = ?", column), new String[]{value});
    }


    /**
     * nom_index_1 leads with the columns filtered by queryByParent and queryWithFilter. Both
     * indexes end with name under Android's LOCALIZED collation.
     */
    public List<String> createIndexSql() {
        List<String> indices = new ArrayList<String>();
        indices.add(String.format("CREATE INDEX IF NOT EXISTS nom_index_1 on %s (%s, %s, %s, %s, %s COLLATE LOCALIZED)", "nomenclature",
                "visible", "custom", "grouped", "parent_id", "name"));
        indices.add(String.format("CREATE INDEX IF NOT EXISTS nom_index_2 on %s (%s, %s COLLATE LOCALIZED)", "nomenclature",
                "grouped", "name"));
        return indices;
    }

    /**
     * Also drops nom_parent_id_index, which createIndexSql does not create.
     */
    public List<String> dropIndexSql() {
        List<String> indices = new ArrayList<String>();
        indices.add("DROP INDEX IF EXISTS nom_parent_id_index");
        indices.add("DROP INDEX IF EXISTS nom_index_1");
        indices.add("DROP INDEX IF EXISTS nom_index_2");
        return indices;
    }

    /**
     * Deletes only rows with visible = 0; a row with NULL visible stays, since NULL does not equal
     * 0.
     */
    public void deleteInvisible() {
        getDbHelper().getReadableDatabase().delete(getTableName(), "visible = ?", new String[]{String.valueOf(0)});
        App.notifyUriChanged(getNotifyUri());
    }

    @Override
    protected String getTableName() {
        return "nomenclature";
    }

    @Override
    protected Map getColumns() {
        Map columns = new HashMap();
        columns.put("_id", "TEXT PRIMARY KEY");
        columns.put("vendor_code", "TEXT");
        columns.put("barcode", "TEXT");
        columns.put("name", "TEXT");
        columns.put("parent_id", "TEXT");
        columns.put("vat_id", "TEXT");
        columns.put("selling_price", "TEXT");
        columns.put("purchase_price", "TEXT");
        columns.put("weighted", "INTEGER");
        columns.put("grouped", "INTEGER");
        columns.put("picture", "TEXT");
        columns.put("visible", "INTEGER");
        columns.put("unit_code", "TEXT");
        columns.put("volume", "INTEGER");
        columns.put("usage", "INTEGER");
        columns.put("payment_subject", "INTEGER");
        columns.put("adult", "INTEGER");
        columns.put("nomenclature_code", "TEXT");
        columns.put("mark_type", "INTEGER");
        columns.put("gtin", "TEXT");
        columns.put("external_code", "TEXT");
        columns.put("plu_code", "TEXT");
        columns.put("contractor_activity_type", "TEXT");
        columns.put("contractor_id", "TEXT");
        columns.put("custom", "INTEGER");
        columns.put("goods_type", "TEXT");
        return columns;
    }
}
