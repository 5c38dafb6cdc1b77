/*
 * Refreshes an organization's reference data in its local database from the server. execute
 * optionally wipes tables for a full resync, then syncs cash registers through SyncKktTask, then
 * units, then nomenclature in pages of 1000 from the stored version, and finally replaces all
 * contractors. The progress and maxProgress fields are shared across phases and reported through
 * onProgress after each step, and maxProgress grows once the nomenclature count is known. Register
 * and unit failures are only logged, while failures in the count, page and contractor calls
 * propagate out of execute.
 */
package app.task;

import android.database.SQLException;
import android.util.Log;

import app.database.VersionedDatabaseHelper;
import app.db.AppTable;
import app.db.BaseTable;
import app.db.CompositeGoodTable;
import app.db.ContractorTable;
import app.db.NomenclatureBarcodeDao;
import app.db.NomenclatureDao;
import app.db.RefsInfoTable;
import app.db.TradeObjectNomenclatureTable;
import app.db.UnitTable;
import com.melrinia.cashdesk.mobile.R;
import app.rest.CountNomenclatureCall;
import app.rest.SyncContractorsCall;
import app.rest.SyncNomenclatureCall;
import app.rest.SyncReferencesCall;
import app.util.BarcodePair;

import com.melrinia.cashdesk.client.bean.CountNomenclatureRequest;
import com.melrinia.cashdesk.client.bean.CountNomenclatureResponse;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReferencesDto;
import com.melrinia.cashdesk.client.bean.SyncNomenclatureRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.RefsInfo;
import com.melrinia.cashdesk.mobile.models.RefsSyncResult;
import com.melrinia.cashdesk.mobile.models.RefsType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class SyncRefsTask extends BaseTask {

	private String organizationId;
	private boolean fullResync;
	
	/**
	 * Starts at 10 and grows with the nomenclature count; for example, a refSize of 5400 adds 5,
	 * which makes it 15.
	 */
	private int maxProgress = 10;
	
	/**
	 * Pre-incremented before each report, so the first report in execute shows 2.
	 */
	private int progress = 1;

	public SyncRefsTask() {
		this(R.string.task_synch_classifiers, false);
	}
	
	public SyncRefsTask(int messageResourceId, boolean full) {
		super(true, App.getInstance().getApplicationContext().getString(messageResourceId), false);
		organizationId = App.getInstance().getOrganization().getId();
		fullResync = full;
		// Reports 1 of 10 as soon as the task is built.
		onProgress(progress, maxProgress);
	}

	/**
	 * Takes the organization explicitly and reports no progress at construction; progress still
	 * starts at 1.
	 */
	public SyncRefsTask(boolean full, String orgId) {
		super(false, null, true);
		fullResync = full;
		organizationId = orgId;
	}

	@Override
	@SneakyThrows
	public RefsSyncResult execute() {
		// Every table object below shares this helper, which is built for organizationId.
		final VersionedDatabaseHelper databaseHelper = new VersionedDatabaseHelper(App.getInstance().getApplicationContext(), organizationId);
		RefsSyncResult result = new RefsSyncResult();

		// Clearing RefsInfoTable removes all stored versions, so the version lookups below find no
		// stored row for any type.
		if (fullResync) {
			RefsInfoTable dao = new RefsInfoTable(databaseHelper);
			dao.deleteAll();
			
			new UnitTable(databaseHelper).deleteAll();
			new NomenclatureDao(databaseHelper).deleteAll();

			TradeObjectNomenclatureTable tradeObjectNomenclatureRefDao = new TradeObjectNomenclatureTable(databaseHelper);
			tradeObjectNomenclatureRefDao.deleteAll();
			
			CompositeGoodTable compositeGoodsRefDao = new CompositeGoodTable(databaseHelper);
			compositeGoodsRefDao.deleteAll();
		}

		onProgress(++progress, maxProgress);

		// A failed register sync is only logged, and the reference sync continues.
		try {
			SyncKktTask task = new SyncKktTask(organizationId, databaseHelper);
			task.execute();
		} catch (Exception e) {
			Log.e("SyncRefsTask", "Ошибка при обновлении касс", e);
		}

        final RefsInfoTable dao = new RefsInfoTable(databaseHelper);
		// Read once here; it seeds the count request and is the beginTsRange of every nomenclature
		// page.
		Long version = dao.getVersionByType(RefsType.NOMENCLATURES);

		CountNomenclatureRequest request = new CountNomenclatureRequest();
		request.setOrganizationId(organizationId);
		request.setNomenclatureTs(version);

		onProgress(++progress, maxProgress);

		try {
			ReferencesDto refsDto = new ReferencesDto();
			RefsType type = RefsType.UNITS;
			refsDto.setUnitDate(dao.getVersionByType(type));

			// The request carries only the local units version; the returned DTO supplies both the
			// units and their new version.
			refsDto = (ReferencesDto) new SyncReferencesCall(refsDto).execute();

            saveRefs(new UnitTable(databaseHelper), refsDto.getUnits(), refsDto.getUnitDate(), type, dao, result);

			onProgress(++progress, maxProgress);
		} catch (Exception e) {
			Log.e("SyncRefsTask", "Ошибка синхронизации справочника единиц измерения", e);
		}

		// Not inside a try, so a failure here ends execute with units already saved.
		CountNomenclatureResponse countResponse = (CountNomenclatureResponse) new CountNomenclatureCall(request).execute();

		NomenclatureDao nomenclatureDao = new NomenclatureDao(databaseHelper);
		
		maxProgress += Math.round(countResponse.getRefSize() / 1000);
		boolean dropedIndexes = false;
		// With a count of zero, the paging loop, the version update and the index handling are all
		// skipped.
		if (countResponse.getRefSize() > 0) {
			try {
				// Over 100 records, dropTables runs before the bulk insert and the finally block
				// runs createSchema afterward even if a page fails; dropedIndexes makes
				// createSchema run only when dropTables did, so a count of 50 touches neither.
				if (countResponse.getRefSize() > 100) {
					Log.d("SyncRefsTask", "dropIndexes before bulk nomenclature sync");
					databaseHelper.dropTables(databaseHelper.getWritableDatabase());
					dropedIndexes = true;
				}
	
		        TradeObjectNomenclatureTable tradeObjectNomenclatureRefDao = new TradeObjectNomenclatureTable(databaseHelper);
		        NomenclatureBarcodeDao nomenclatureBarcodeDao = new NomenclatureBarcodeDao(databaseHelper); 
				CompositeGoodTable compositeGoodsRefDao = new CompositeGoodTable(databaseHelper);
		        
		    	// Emptiness is sampled once before any page is written; a table that started empty
		    	// skips its per-page deletes for the whole loop, even after earlier pages have
		    	// filled it.
		    	boolean deleteAllNeeded = tradeObjectNomenclatureRefDao.isEmpty();
		    	boolean deleteAllBarcodesNeeded = nomenclatureBarcodeDao.isEmpty();
				boolean deleteAllCompositesNeeded = compositeGoodsRefDao.isEmpty();
	    	
				int iterations = 0;
				// Example: refSize 2500 runs at offsets 0, 1000 and 2000, which is three pages,
				// and stops because 3000 is not below 2500.
				while (iterations * 1000 < countResponse.getRefSize()) {
					SyncNomenclatureRequest syncRequest = new SyncNomenclatureRequest();
					syncRequest.setOrganizationId(organizationId);
					syncRequest.setBeginTsRange(version);
					// Every page uses the same range, from version to the count's end date, so the
					// offsets index one fixed result set.
					syncRequest.setEndTsRange(countResponse.getEndDateRange());
					syncRequest.setLimit(1000L);
					syncRequest.setOffset((long) (iterations * 1000));
					
					List<NomenclatureDto> result1 = (List<NomenclatureDto>) new SyncNomenclatureCall(syncRequest).execute();
					
					ArrayList<Long> ids = new ArrayList<>(result1.size());
					for (NomenclatureDto nomenclatureDto : result1) {
						ids.add(nomenclatureDto.getId());
					}
					// Usage values already stored locally are looked up by ID and copied onto the
					// incoming DTOs, so they carry into insertAll.
					Map<Long, Integer> usageByIds = nomenclatureDao.getUsageByIds(ids);
					
					ArrayList tradeObjectNomenclatureRefsToInsert = new ArrayList<>();
					ArrayList compositeGoodsToInsert = new ArrayList<>();
					List<BarcodePair> barcodes = new ArrayList<>();
					
					for (NomenclatureDto nomenclatureDto : result1) {
						Integer usage = usageByIds.get(nomenclatureDto.getId());
						if (usage != null) {
							nomenclatureDto.setUsage(usage);
						}
						
						// A missing visibility flag defaults to visible, so deleteInvisible at the
						// end keeps that item.
						if (nomenclatureDto.getVisible() == null) {
							nomenclatureDto.setVisible(true);
						}
						
						// The "$NULL$" marker from the server becomes a real null parent.
						if ("$NULL$".equals(nomenclatureDto.getParentId())) {
							nomenclatureDto.setParentId(null);
						}
						
						// Trade-object relations are collected only for custom items.
						if (nomenclatureDto.isCustom() && nomenclatureDto.getTradeObjectRelations() != null && !nomenclatureDto.getTradeObjectRelations().isEmpty()) {
							tradeObjectNomenclatureRefsToInsert.addAll(nomenclatureDto.getTradeObjectRelations());
						}
						
						if (nomenclatureDto.getCompositeGoods() != null && !nomenclatureDto.getCompositeGoods().isEmpty()) {
							compositeGoodsToInsert.addAll(nomenclatureDto.getCompositeGoods());
						}
						
						if (nomenclatureDto.getBarcodes() != null && !nomenclatureDto.getBarcodes().isEmpty()) {
							for (String barcode : nomenclatureDto.getBarcodes()) {
								barcodes.add(new BarcodePair(nomenclatureDto.getId(), barcode));
							}
						}
					}

					// Existing rows for this page's IDs are deleted before the fresh sets are
					// inserted, so updated items get the incoming relations, composites and
					// barcodes.
					if (!deleteAllNeeded) {
						tradeObjectNomenclatureRefDao.deleteByNomenclatureIds(organizationId, ids);
					}

					if (!deleteAllCompositesNeeded) {
						compositeGoodsRefDao.deleteByParentIds(ids);
					}

					if (!deleteAllBarcodesNeeded) {
						nomenclatureBarcodeDao.deleteByNomenclatureIds(ids);
					}
					
					tradeObjectNomenclatureRefDao.insertAll(tradeObjectNomenclatureRefsToInsert);
					compositeGoodsRefDao.insertAll(compositeGoodsToInsert);
					nomenclatureBarcodeDao.insertAll(barcodes);
					
					nomenclatureDao.insertAll(result1);
					
					iterations++;
					
					onProgress(++progress, maxProgress);
				}
				
				// The version moves only after every page has been stored; the end of the range
				// becomes the next sync's starting version.
				RefsType type = RefsType.NOMENCLATURES;
				RefsInfo info = dao.getByType(type);
				if (info == null) {
					dao.insert(new RefsInfo(type, countResponse.getEndDateRange()));
				} else {
					info.setVersion(countResponse.getEndDateRange());
					dao.update(info);
				}
				
				onProgress(++progress, maxProgress);
			} finally {
				if (dropedIndexes) {
					Log.d("SyncRefsTask", "createIndexes after bulk nomenclature sync");
					databaseHelper.createSchema(databaseHelper.getWritableDatabase());
				}
			}
		}
		
		// Runs even when no nomenclature came back, so invisible items are purged on every sync.
		nomenclatureDao.deleteInvisible();
		
		onProgress(++progress, maxProgress);

		BaseTable dao2 = new ContractorTable(databaseHelper);
		// Fetched before the delete, so a failed call leaves the old contractor rows in place.
		List result1 = (List) new SyncContractorsCall(organizationId).execute();
		dao2.deleteAll();
		dao2.insertAll(result1);
		
		onProgress(++progress, maxProgress);

        return result;
    }

    /**
     * Only a non-empty list is inserted and moves the stored version, so an empty response leaves
     * the version as it was; an SQLException is recorded in result under its type instead of being
     * thrown.
     */
    private void saveRefs(AppTable dao, List<?> refs, Long date, RefsType type, 
            RefsInfoTable infoDao, RefsSyncResult result) {
        try {
			if (refs != null && !refs.isEmpty()) {
	            dao.insertAll(refs);
	            
				RefsInfo info = infoDao.getByType(type);
				if (info == null) {
					infoDao.insert(new RefsInfo(type, date));
				} else {
					info.setVersion(date);
					infoDao.update(info);
				}
            }
        } catch (SQLException e) {
        	e.printStackTrace();
			Log.e("SyncRefsTask", "Ошибка при обновлении справочника", e);
            result.addError(type, e.getLocalizedMessage());
        }
    }

}
