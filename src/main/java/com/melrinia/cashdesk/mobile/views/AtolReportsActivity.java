/*
 * Offers six report buttons, each starting an AtolReportPrintTask for one AtolReportType. The task
 * targets the device whose id came in the launching intent's "id" extra. onCreate builds the
 * toolbar layout and inflates the report content into its container. Only then does it bind the
 * buttons, because subscribeReportButtons reads the fields that bindViews fills; swapping those
 * two calls would subscribe to null views.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.R;
import app.task.AtolReportPrintTask;
import app.cashdesk.permissions.BaseActivity;
import app.util.RxViews;

import com.melrinia.cashdesk.mobile.enums.AtolReportType;
import com.melrinia.cashdesk.mobile.models.AtolReport;

import io.reactivex.functions.Consumer;

public class AtolReportsActivity extends BaseActivity {

  private View departmentButton;

  private View cashiersButton;

  private View byClockButton;

  private View byCountButton;

  private View xReportButton;

  private View zReportButton;

  /**
   * Each click stream goes to addDisposable, which ties its lifetime to this activity. Every click
   * builds a fresh AtolReport, so repeated taps start another print task each time.
   */
  private void subscribeReportButtons() {
    addDisposable(RxViews.clicks(departmentButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            openReport(new AtolReport(AtolReportType.DEPARTMENT));
          }
        }));

    addDisposable(RxViews.clicks(cashiersButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            openReport(new AtolReport(AtolReportType.CASHIERS));
          }
        }));

    addDisposable(RxViews.clicks(byClockButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            openReport(new AtolReport(AtolReportType.BY_CLOCK));
          }
        }));

    addDisposable(RxViews.clicks(byCountButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            openReport(new AtolReport(AtolReportType.BY_COUNT));
          }
        }));

    addDisposable(RxViews.clicks(xReportButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            openReport(new AtolReport(AtolReportType.X));
          }
        }));

    addDisposable(RxViews.clicks(zReportButton)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) {
            openReport(new AtolReport(AtolReportType.Z));
          }
        }));

  }

  private void bindViews() {
    departmentButton = findViewById(R.id.departmentButton);
    cashiersButton = findViewById(R.id.cashiersButton);
    byClockButton = findViewById(R.id.byClockButton);
    byCountButton = findViewById(R.id.byCountButton);
    xReportButton = findViewById(R.id.xReportButton);
    zReportButton = findViewById(R.id.zReportButton);
  }

  /**
   * The id extra is read on every click rather than cached; if the intent lacks it, the task
   * receives null.
   */
  private void openReport(AtolReport report) {
    String atolId = getIntent().getStringExtra("id");
    new AtolReportPrintTask(atolId, report).executeAsync();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_toolbar_container);
    // The report buttons live in content_atol_reports, inflated into containerLayout of the shared
    // toolbar layout. findViewById in bindViews can only find them after this line.
    getLayoutInflater().inflate(R.layout.content_atol_reports, (ViewGroup) findViewById(R.id.containerLayout));
    setupToolbarWithSubtitle(
        getString(R.string.atol_reports_title),
        getString(R.string.atol_reports_subtitle),
        true);
    bindViews();
    subscribeReportButtons();
  }
}
