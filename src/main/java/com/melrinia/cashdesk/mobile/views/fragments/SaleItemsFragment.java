/*
 * Shows a per-description summary of sold items for the period chosen in the hosting
 * StatisticsActivity, with tap-to-sort icons for name and price. loadSaleItems reads closed
 * receipts between the activity's two dates and sums quantity and total price per description,
 * negating returns and purchases. It drops items whose totals are zero and hands the rest to a
 * SaleItemsAdapter, which it creates on the first load. The two sort fields share state: each
 * holds the drawable id currently shown, and choosing one field moves the other icon to a resting
 * variant. onViewCreated must bind the activity and the views before loadSaleItems can run.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.models.SaleItem;
import com.melrinia.cashdesk.mobile.views.StatisticsActivity;

import app.adapters.SaleItemsAdapter;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SaleItemsFragment extends BaseToolbarFragment {
   /**
    * Set by a cast in onViewCreated, so this fragment only works inside a StatisticsActivity. That
    * activity supplies the date bounds.
    */
   private StatisticsActivity activity;

   private RecyclerView recyclerView;
   private ImageView nameSortIcon;
   private ImageView priceSortIcon;

   /**
    * Each field holds the drawable resource id its icon currently shows. The click handlers branch
    * on these ids, so every change to a field is followed by setImageResource to keep the image in
    * step.
    */
   private int nameSortState;
   private int priceSortState;

   private void bindSortClicks() {
      // Price toggles between desc and none. From none or none_alt a tap sorts descending and
      // shows desc, and from desc or asc a tap sorts ascending and shows none. The asc and
      // none_alt states only come from resetPriceSortIcon after a name sort, so leaving them also
      // resets the name icon.
      addDisposable(RxViews.clicks(priceSortIcon).subscribe(new Consumer<Object>() {
         @Override
         public void accept(Object o) {
            if (priceSortState == R.drawable.price_sort_none_alt) {
               priceSortState = R.drawable.price_sort_desc;
               priceSortIcon.setImageResource(priceSortState);
               resetNameSortIcon();
               sortByPriceDesc();
            } else if (priceSortState == R.drawable.price_sort_asc) {
               priceSortState = R.drawable.price_sort_none;
               priceSortIcon.setImageResource(priceSortState);
               resetNameSortIcon();
               sortByPriceAsc();
            } else if (priceSortState == R.drawable.price_sort_desc) {
               priceSortState = R.drawable.price_sort_none;
               priceSortIcon.setImageResource(priceSortState);
               sortByPriceAsc();
            } else if (priceSortState == R.drawable.price_sort_none) {
               priceSortState = R.drawable.price_sort_desc;
               priceSortIcon.setImageResource(priceSortState);
               sortByPriceDesc();
            }
         }
      }));
      // Name toggles between asc and desc. none and desc_alt only come from resetNameSortIcon and
      // resume ascending and descending respectively. Example: tap name for asc, tap again for
      // desc, then tap price, which shows desc_alt on the name icon. A further name tap sorts
      // descending again and resets the price icon.
      addDisposable(RxViews.clicks(nameSortIcon).subscribe(new Consumer<Object>() {
         @Override
         public void accept(Object o) {
            if (nameSortState == R.drawable.name_sort_none) {
               nameSortState = R.drawable.name_sort_asc;
               nameSortIcon.setImageResource(nameSortState);
               resetPriceSortIcon();
               sortByNameAsc();
            } else if (nameSortState == R.drawable.name_sort_desc_alt) {
               nameSortState = R.drawable.name_sort_desc;
               nameSortIcon.setImageResource(nameSortState);
               resetPriceSortIcon();
               sortByNameDesc();
            } else if (nameSortState == R.drawable.name_sort_asc) {
               nameSortState = R.drawable.name_sort_desc;
               nameSortIcon.setImageResource(nameSortState);
               sortByNameDesc();
            } else if (nameSortState == R.drawable.name_sort_desc) {
               nameSortState = R.drawable.name_sort_asc;
               nameSortIcon.setImageResource(nameSortState);
               sortByNameAsc();
            }
         }
      }));
   }

   private void bindViews(View view) {
      priceSortIcon = view.findViewById(R.id.PRICE_SORT_ICON);
      nameSortIcon = view.findViewById(R.id.NAME_SORT_ICON);
      recyclerView = view.findViewById(R.id.SALE_ITEMS_LIST);
   }

   public static SaleItemsFragment newInstance() {
      return new SaleItemsFragment();
   }

   /**
    * Moves the name icon to a resting variant that remembers its last direction: asc becomes none
    * and desc becomes desc_alt. Other states keep their value, but the image is applied again
    * either way.
    */
   private void resetNameSortIcon() {
      if (nameSortState == R.drawable.name_sort_asc) {
         nameSortState = R.drawable.name_sort_none;
      } else if (nameSortState == R.drawable.name_sort_desc) {
         nameSortState = R.drawable.name_sort_desc_alt;
      }
      nameSortIcon.setImageResource(nameSortState);
   }

   /**
    * Same idea for price: none, which means an ascending sort, becomes asc, and desc becomes
    * none_alt. A later price tap then resumes the earlier direction.
    */
   private void resetPriceSortIcon() {
      if (priceSortState == R.drawable.price_sort_none) {
         priceSortState = R.drawable.price_sort_asc;
      } else if (priceSortState == R.drawable.price_sort_desc) {
         priceSortState = R.drawable.price_sort_none_alt;
      }
      priceSortIcon.setImageResource(priceSortState);
   }

   /**
    * Orders by description ignoring case. Lists with zero or one item are left alone and the
    * adapter is not notified.
    */
   private void sortByNameAsc() {
      if (recyclerView.getAdapter() != null) {
         SaleItemsAdapter adapter = (SaleItemsAdapter) recyclerView.getAdapter();
         List<SaleItem> values = adapter.getItems();
         if (values.size() > 1) {
            Collections.sort(values, new Comparator<SaleItem>() {
               @Override
               public int compare(SaleItem first, SaleItem second) {
                  return first.getDescription().compareToIgnoreCase(second.getDescription());
               }
            });
            recyclerView.getAdapter().notifyDataSetChanged();
         }
      }
   }

   /**
    * Descending order comes from swapping the two arguments of the ascending comparison.
    */
   private void sortByNameDesc() {
      if (recyclerView.getAdapter() != null) {
         SaleItemsAdapter adapter = (SaleItemsAdapter) recyclerView.getAdapter();
         List<SaleItem> values = adapter.getItems();
         if (values.size() > 1) {
            Collections.sort(values, new Comparator<SaleItem>() {
               @Override
               public int compare(SaleItem first, SaleItem second) {
                  return second.getDescription().compareToIgnoreCase(first.getDescription());
               }
            });
            recyclerView.getAdapter().notifyDataSetChanged();
         }
      }
   }

   /**
    * BigDecimal.compareTo ignores scale, so 1.0 and 1.00 tie. Collections.sort is stable, so tied
    * items keep their previous order.
    */
   private void sortByPriceDesc() {
      if (recyclerView.getAdapter() != null) {
         SaleItemsAdapter adapter = (SaleItemsAdapter) recyclerView.getAdapter();
         List<SaleItem> values = adapter.getItems();
         if (values.size() > 1) {
            Collections.sort(values, new Comparator<SaleItem>() {
               @Override
               public int compare(SaleItem first, SaleItem second) {
                  return second.getPrice().compareTo(first.getPrice());
               }
            });
            recyclerView.getAdapter().notifyDataSetChanged();
         }
      }
   }

   /**
    * This is the order applied at the end of every loadSaleItems call, which matches the price
    * state being none after a reload.
    */
   private void sortByPriceAsc() {
      if (recyclerView.getAdapter() != null) {
         SaleItemsAdapter adapter = (SaleItemsAdapter) recyclerView.getAdapter();
         List<SaleItem> values = adapter.getItems();
         if (values.size() > 1) {
            Collections.sort(values, new Comparator<SaleItem>() {
               @Override
               public int compare(SaleItem first, SaleItem second) {
                  return first.getPrice().compareTo(second.getPrice());
               }
            });
            recyclerView.getAdapter().notifyDataSetChanged();
         }
      }
   }

   /**
    * Installs a new empty list and refreshes; if no adapter exists yet, nothing happens.
    */
   private void clearSaleItems() {
      if (recyclerView.getAdapter() != null) {
         ((SaleItemsAdapter) recyclerView.getAdapter()).setItems(new ArrayList<SaleItem>());
         recyclerView.getAdapter().notifyDataSetChanged();
      }
   }

   public void loadSaleItems() {
      // A reload resets both icons to none, matching the ascending price sort applied at the end.
      priceSortState = R.drawable.price_sort_none;
      nameSortState = R.drawable.name_sort_none;
      priceSortIcon.setImageResource(priceSortState);
      nameSortIcon.setImageResource(nameSortState);
      // Without both period bounds, or with no closed receipts, the list is emptied and
      // only the icons are reset.
      if (activity.getDateFrom() == null || activity.getDateTo() == null) {
         clearSaleItems();
         return;
      }
      ReceiptRepository repository = new ReceiptRepository();
      // The period bounds are passed as epoch milliseconds.
      List<ReceiptDto> receipts = repository.findClosedReceiptsBetween(activity.getDateFrom().getTimeInMillis(), activity.getDateTo().getTimeInMillis());
      if (receipts.isEmpty()) {
         clearSaleItems();
         return;
      }
      ReceiptItemTable itemTable = new ReceiptItemTable();
      Map<String, SaleItem> items = new HashMap<>();
      for (ReceiptDto receipt : receipts) {
         ReceiptDtoType type = receipt.getReceiptType();
         // Each receipt's items are fetched by its id converted to a string.
         List<ReceiptItemDto> receiptItems = itemTable.readAll(itemTable.queryOpen(String.valueOf(receipt.getId())));
         for (ReceiptItemDto item : receiptItems) {
            BigDecimal count = item.getQuantity();
            BigDecimal price = item.getPriceForAll();
            // returns and purchases reduce the totals
            switch (type) {
               case PURCHASE:
               case SALE_RETURN:
                  count = count.negate();
                  price = price.negate();
                  break;
            }
            // Rows merge only when their descriptions are exactly equal. Example: a sale of 2 for
            // 100 and a return of 1 for 50 under one description leave count 1 and price 50.
            if (items.containsKey(item.getDescription())) {
               SaleItem value = items.get(item.getDescription());
               value.setCount(value.getCount().add(count));
               value.setPrice(value.getPrice().add(price));
            } else {
               // The first occurrence seeds the entry with the possibly negated values, so an item
               // first met in a return starts negative.
               items.put(item.getDescription(), new SaleItem(item.getDescription(), count, price));
            }
         }
      }
      // drop items whose total nets out to zero
      Iterator<String> iterator = items.keySet().iterator();
      while (iterator.hasNext()) {
         String item = iterator.next();
         // Only the price total decides removal: an item whose count nets to zero but whose price
         // does not is kept. compareTo treats 0.00 as zero. Removing through the iterator avoids a
         // ConcurrentModificationException.
         if (items.get(item).getPrice().compareTo(BigDecimal.ZERO) == 0) iterator.remove();
      }
      // HashMap values come out in no fixed order, which is why the list is sorted at the end.
      List<SaleItem> list = new ArrayList<>(items.values());
      // The layout manager and adapter are installed only on the first load; later loads swap the
      // adapter's list and notify it.
      if (recyclerView.getAdapter() == null) {
         SaleItemsAdapter adapter = new SaleItemsAdapter(list);
         recyclerView.setNestedScrollingEnabled(false);
         recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
         recyclerView.setAdapter(adapter);
      } else {
         ((SaleItemsAdapter) recyclerView.getAdapter()).setItems(list);
         recyclerView.getAdapter().notifyDataSetChanged();
      }
      sortByPriceAsc();
   }

   @Override
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
      return layoutInflater.inflate(R.layout.sale_items_layout, viewGroup, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The views and the activity must be set before loadSaleItems runs, because it reads the
      // icons and the activity's date bounds right away.
      activity = (StatisticsActivity) getActivity();
      bindViews(view);
      bindSortClicks();
      loadSaleItems();
   }
}
