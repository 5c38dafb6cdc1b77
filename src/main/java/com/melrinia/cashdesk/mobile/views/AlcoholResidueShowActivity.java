/*
 * Reads two stock-rest XML replies from the EGAIS directory with the Simple XML Persister while
 * the screen is created. It then shows ReceiptTabsFragment, and its fragments read the parsed
 * objects back through the StockRestsProvider and ShopRestsProvider getters. Both files are parsed
 * before the fragment is placed, so the getters already hold their final values when the fragment
 * asks for them.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.util.FileStorage;

import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.ReplyRestsResponseV2;
import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.ReplyRestsShopResponseV2;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptTabsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ShopRestsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.StockRestsFragment;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class AlcoholResidueShowActivity extends BaseActivity implements StockRestsFragment.StockRestsProvider,
        ShopRestsFragment.ShopRestsProvider {

  /**
   * One serializer is shared by both loaders and lives as long as the activity.
   */
  private Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));

  private ReplyRestsResponseV2 replyRestsResponse;

  private ReplyRestsShopResponseV2 replyRestsShopResponse;

  /**
   * Any exception, including a missing file, is only printed, so replyRestsResponse stays null and
   * getStockRests returns null; the shop loader below behaves the same way.
   */
  private void loadRestsResponse() {
    File file = new File(FileStorage.getEgaisDir(), "replyRestResponseV2.xml");
    try {
      replyRestsResponse = serializer.read(ReplyRestsResponseV2.class, file);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loadRestsShopResponse() {
    File file = new File(FileStorage.getEgaisDir(), "replyRestShopResponseV2.xml");
    try {
      replyRestsShopResponse = serializer.read(ReplyRestsShopResponseV2.class, file);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public ReplyRestsResponseV2 getStockRests() {
    return replyRestsResponse;
  }

  @Override
  public ReplyRestsShopResponseV2 getShopRests() {
    return replyRestsShopResponse;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_alcohol_residue_show);

    loadRestsResponse();
    loadRestsShopResponse();

    replaceFragment(ReceiptTabsFragment.newInstance(), R.id.containerLayout);
  }

}
