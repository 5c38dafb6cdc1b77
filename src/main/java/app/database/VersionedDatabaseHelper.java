/*
 * Keeps a separate SQLite file for each user, named from the username, at schema version 10.
 * onCreate builds thirteen tables directly and then runs the index statements from createSchema.
 * onUpgrade walks from the stored version up to 10 through chained blocks, each raising oldVersion
 * so the next block runs. Index statements go through executeStatements, which logs and skips a
 * failing statement instead of aborting the rest.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import app.db.CardPaySystemTable;
import app.db.CommunalPaymentTable;
import app.db.CompositeGoodTable;
import app.db.ContractorTable;
import app.db.KkmInfoDao;
import app.db.NomenclatureBarcodeDao;
import app.db.NomenclatureDao;
import app.db.ReceiptHistoryTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.db.RefsInfoTable;
import app.db.TradeObjectNomenclatureTable;
import app.db.UnitTable;

public class VersionedDatabaseHelper extends SQLiteOpenHelper {

    public VersionedDatabaseHelper(Context context, String username) {
        // For example, username u1 gives the file u1_database.db.
        super(context, String.format("%s_database.db", username), null, 10);
    }

    /**
     * Runs each statement on its own. A null list does nothing, and a statement that throws is
     * printed and skipped so the remaining ones still run.
     */
    private void executeStatements(SQLiteDatabase db, List<String> stmts) {
        if (stmts == null) return;

        for (String stmt : stmts) {
            try {
                db.execSQL(stmt);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the index creation lists of three tables; failing statements inside a list are logged,
     * not thrown to the caller.
     */
    public void createSchema(SQLiteDatabase db) {
        executeStatements(db, new NomenclatureDao().createIndexSql());
        executeStatements(db, new TradeObjectNomenclatureTable().getIndexStatements());
        executeStatements(db, new NomenclatureBarcodeDao().createIndexSql());
    }

    /**
     * Runs the drop-index lists of the same three tables that createSchema indexes.
     */
    public void dropTables(SQLiteDatabase db) {
        executeStatements(db, new NomenclatureDao().dropIndexSql());
        executeStatements(db, new TradeObjectNomenclatureTable().getDropIndexStatements());
        executeStatements(db, new NomenclatureBarcodeDao().dropIndexSql());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(new ReceiptRepository().createTableSql());
        db.execSQL(new ReceiptItemTable().createTableSql());
        db.execSQL(new ReceiptHistoryTable().createTableSql());
        db.execSQL(new KkmInfoDao().createTableSql());
        db.execSQL(new UnitTable().createTableSql());
        db.execSQL(new CardPaySystemTable().createTableSql());
        db.execSQL(new CommunalPaymentTable().createTableSql());
        db.execSQL(new NomenclatureDao().createTableSql());
        db.execSQL(new ContractorTable().createTableSql());
        db.execSQL(new CompositeGoodTable().createTableSql());
        db.execSQL(new NomenclatureBarcodeDao().createTableSql());
        db.execSQL(new TradeObjectNomenclatureTable().createTableSql());
        db.execSQL(new RefsInfoTable().createTableSql());
        // Indexes are created last, once all thirteen tables exist.
        createSchema(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 this adds seven tables and a ReceiptRepository column; their indexes come
        // only from createSchema in the version 9 step.
        if (oldVersion == 1) {
            db.execSQL(new NomenclatureDao().createTableSql());
            db.execSQL(new ContractorTable().createTableSql());
            db.execSQL(new ReceiptRepository().inspectorActionColumnDef());
            db.execSQL(new CompositeGoodTable().createTableSql());
            db.execSQL(new NomenclatureBarcodeDao().createTableSql());
            db.execSQL(new TradeObjectNomenclatureTable().createTableSql());
            db.execSQL(new RefsInfoTable().createTableSql());

            oldVersion++;
        }

        if (oldVersion == 2) {
            db.execSQL(new CardPaySystemTable().deleteByTypeSql());

            oldVersion++;
        }

        if (oldVersion == 3) {
            final CommunalPaymentTable data = new CommunalPaymentTable();
            db.execSQL(data.addressColumnSql());
            db.execSQL(data.nameColumnSql());
            db.execSQL(data.personalAccountColumnSql());

            oldVersion++;
        }

        if (oldVersion == 4) {
            db.execSQL(new ReceiptRepository().receiptCodeColumnDef());

            oldVersion++;
        }

        // Repeats the version 4 statement with any failure swallowed, so the upgrade continues
        // when it fails.
        if (oldVersion == 5) {
            try {
                db.execSQL(new ReceiptRepository().receiptCodeColumnDef());
            } catch (Throwable ignored) {

            }

            oldVersion++;
        }

        // Repeats the three version 3 column statements, each in its own try so one failure does
        // not skip the others.
        if (oldVersion == 6) {
            final CommunalPaymentTable data = new CommunalPaymentTable();

            try {
                db.execSQL(data.addressColumnSql());
            } catch (Throwable ignored) {

            }

            try {
                db.execSQL(data.nameColumnSql());
            } catch (Throwable ignored) {

            }

            try {
                db.execSQL(data.personalAccountColumnSql());

            } catch (Throwable ignored) {

            }

            oldVersion++;
        }

        if (oldVersion == 7) {
            final CommunalPaymentTable data = new CommunalPaymentTable();
            db.execSQL(data.externalIdColumnSql());

            oldVersion++;
        }

        if (oldVersion == 8) {
            db.execSQL(new CardPaySystemTable().addSlipTypeColumnSql());

            oldVersion++;
        }

        // This is the final step: its failures are swallowed, and no increment is needed because
        // 10 is the current version.
        if (oldVersion == 9) {
            try {
                db.execSQL(new ReceiptRepository().mainRefundColumnDef());
            } catch (Throwable ignored) {

            }


            try {
                createSchema(db);
            } catch (Throwable ignored) {

            }
        }
    }
}
