/*
 * Shows the services of the user as a bill list with a running total and unit count, and hands the
 * result back to the caller. Three intent flags pick the mode: selling the user's own items,
 * checking a cart bill, or plain bill payment. In sell mode the list is filled from a background
 * fetch of the user's items, and the done button posts the selection to the server. In the other
 * modes the list shows every service held by the application singleton, and the screen returns the
 * total or a new/edit flag through setResult. The total is recomputed from that shared service
 * list on each resume and read later by the done button, so the selection counts kept in the
 * shared list are state this screen depends on.
 */
package com.welromex.content.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailBillAdapter;
import com.welromex.content.asynctask.GetServicesItemsByUserAsyncTask;
import com.welromex.content.asynctask.ProceedSellItemsAsyncTask;
import com.welromex.content.object.ItemByUser;
import com.welromex.content.object.Service;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * DetailBillActivity is interface to display list services or items of user
 */
public class DetailBillActivity extends AppCompatActivity {

    /**
     * Fields marked BindView are filled by the view binding class when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.done_button)
    Button mDoneButton;
    @BindView(R.id.service_listView)
    ListView mServicesListView;
    @BindView(R.id.total_textView)
    TextView mTotalTextView;
    @BindView(R.id.items_textView)
    TextView mItemsTextView;
    @BindView(R.id.total_label)
    TextView mTotalLabel;

	/**
	 * Additional key
	 */
	public static final String EXTRA_NEW = "new";
    /**
     * Result extra holding the float total; it is set to mTotal on plain bill payment and to 0
     * after a successful sale.
     */
    public static final String EXTRA_TOTALS = "totals";
    /**
     * Input extra; true puts the screen in sell mode, where the title, button text, price used for
     * totals and done action all change.
     */
    public static final String EXTRA_IS_SELL = "is_sell";

    /**
     * Recomputed from zero in updateUI; both done paths treat exactly 0 as nothing selected.
     */
    private float mTotal = 0;            // Save total costs services
	/**
	 * True when the company profile's services type equals 2; totals then use the buy price in
	 * sell mode and the sell price otherwise, instead of the single price.
	 */
	private boolean isBuySell;           // Company uses buy/sell prices

    /**
     * Filled only in sell mode, once the fetch of the user's items returns.
     */
    private List<Service> mServiceOfUser;
    private DetailBillAdapter mDetailBillAdapter;
    private boolean isSellItems          = false;     // Sell type
    private boolean isMyCartBill         = false;     // Check your services
    private boolean isEditMyCartBill     = false;     // Edit your service, false: add new bill item cart
	private ACProgressFlower mACProgressFlower;

    // AsyncTask
    private GetServicesItemsByUserAsyncTask mGetServicesItemsByUserAsyncTask
            = null;     // Get list of customer services
    /**
     * Non-null while a sale request is running; checked so a second tap on the done button does
     * not start another request.
     */
    private ProceedSellItemsAsyncTask mProceedSellItemsAsyncTask = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_bill);
        ButterKnife.bind(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		isBuySell = NailSpaApplication.getInstance().getCompanyProfile()
				.getServicesType() == 2;
        // The cart and edit flags are read under plain string keys rather than constants; all
        // three default to false, which gives bill-payment mode.
        isSellItems         	= getIntent().getBooleanExtra(EXTRA_IS_SELL, false);
        isMyCartBill        	= getIntent().getBooleanExtra("my_cart", false);
        isEditMyCartBill    	= getIntent().getBooleanExtra("edit", false);

        // Must run after isSellItems is read, since the button text depends on it.
        translatedLanguages();

        if (isSellItems) {
			// Sell items of customer
            if ( getSupportActionBar() != null )
				getSupportActionBar().setTitle(String
                        .format(Locale.US,
                                NailSpaApplication.getInstance().getStringTranslated("sell_your_items"),
								NailSpaApplication.getInstance().getItemsString()));
            // Fetches asynchronously; the list has no adapter until the task's callback installs
            // one.
            loadItemsByUser();
		} else {
			// Bill payment
            if ( getSupportActionBar() != null )
				getSupportActionBar().setTitle(String
                        .format(Locale.US,
                                NailSpaApplication.getInstance().getStringTranslated("select_x"),
								NailSpaApplication.getInstance().getItemsString()));
            // The adapter gets the same shared service list that updateUI sums.
            loadServices();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so mTotal is computed before
        // the done button reads it.
        updateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If user sell items, you need to reset all previous selections
        if (isSellItems) {
            // Clears the shared selection counts so they do not stay in the shared list after this
            // screen closes.
            NailSpaApplication.getInstance().restartSelectedServices();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back key; no result is set on this path.
                onBackPressed();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    private void translatedLanguages(){
        mTotalLabel.setText(NailSpaApplication.getInstance().getStringTranslated("total")+":");
        if (isSellItems)
            mDoneButton.setText(NailSpaApplication.getInstance().getStringTranslated("sell"));
        else
            mDoneButton.setText(NailSpaApplication.getInstance().getStringTranslated("done"));
    }

    /**
     * Sell mode posts the sale; cart mode needs a non-zero total and returns EXTRA_NEW, false when
     * editing and true when adding; any other mode returns the total. Results go on the intent
     * that started this activity, so the caller gets its own extras back along with the added
     * ones.
     */
    @OnClick(R.id.done_button)
    public void doneDetailBill() {
        if ( isSellItems ) {
			sellItemsOfUser();
		} else if ( isMyCartBill ) {
            // User selected services = my bill
			if ( mTotal != 0 ) {

				if ( isEditMyCartBill ) {
					// Edit your bill
					getIntent().putExtra(EXTRA_NEW, false);
                    setResult(Activity.RESULT_OK, getIntent());
					finish();
				} else {
					// Add your bill
                    getIntent().putExtra(EXTRA_NEW, true);
                    setResult(Activity.RESULT_OK, getIntent());
					finish();
				}

			} else {
				Toast.makeText(
						this,
						String.format(Locale.US,
                                NailSpaApplication.getInstance().getStringTranslated("you_have_not_selected_any_x_to_sell"),
								NailSpaApplication.getInstance().getItemsString()),
                        Toast.LENGTH_LONG
				).show();
			}
		} else {
            // Send totals from your bill to billsActivity
            getIntent().putExtra(EXTRA_TOTALS, mTotal);
            setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}

    // UPDATE UI
	public void updateUI() {

        // Sums only child services (parent ID not 0) from the shared list. Example: in sell mode
        // for a buy/sell company, a service with buy price 2.5, 2 selected and unit count 3 adds
        // 5.0 to the total and 6 units.
        int totalsUnit = 0;
        mTotal = 0;
		for ( Service aService : NailSpaApplication.getInstance().getServices() ) {

			if ( aService.getParentID() != 0 ) {
                // Calculate the total for company
				if ( isBuySell ) {
					mTotal += (isSellItems? aService.getBuy() : aService.getSell())
							* aService.getCountSelected();
				} else {
					// Sell items and prepaid service
					mTotal += aService.getPriceFloat()
							* aService.getCountSelected();
				}

                // Calculate unit
                totalsUnit += aService.getCountSelected() * aService.getUnitCount();
			}

		}
		// Without a company item name, the unit count picks the plural text above 1 and the
		// singular otherwise, so 0 and 1 both use x_item; with a name, the count is shown before
		// that name.
		if (!NailSpaApplication.getInstance().isHasItems()) {

            if ( totalsUnit > 1 ){
                mItemsTextView.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("x_items"), totalsUnit));
            } else {
                mItemsTextView.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("x_item"), totalsUnit));
            }
		} else {
            // Display count with the company's item name
			mItemsTextView.setText(String.format("%d "+NailSpaApplication.getInstance().getItemsString(), totalsUnit));
		}
		// Only the displayed text is formatted; mTotal itself keeps the raw sum for the done
		// paths.
		mTotalTextView.setText(Utils.formatNumber(mTotal));
    }

    // Load list services
    private void loadServices() {
        mDetailBillAdapter = new DetailBillAdapter(this, NailSpaApplication.getInstance().getServices(), isSellItems);
		mServicesListView.setAdapter(mDetailBillAdapter);
    }

    // Load list ITEMS
    private void loadItemsByUser() {
        // A null field means no fetch is running; both the post-execute and cancel callbacks clear
        // it so the fetch can be started again.
        if (mGetServicesItemsByUserAsyncTask == null) {
            mGetServicesItemsByUserAsyncTask = new GetServicesItemsByUserAsyncTask(this);
            mGetServicesItemsByUserAsyncTask.setListener(new GetServicesItemsByUserAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(List<ItemByUser> listItems) {
                    // Matches each shared service against the fetched items by ID, keeping those
                    // with a positive total amount and copying the item's amount onto the service.
                    // The inner loop breaks at once for a parent service (parent ID 0), so parents
                    // never enter the list; the first match also ends the search for that service.
                    mServiceOfUser = new ArrayList<>();
                    for ( Service aService : NailSpaApplication.getInstance().getServices() ) {
                        for ( ItemByUser aItem : listItems ) {
                            if ( aService.getParentID() != 0 ) {
                                if ( aService.getId() == aItem.getItemId()
                                        && aItem.getTotalAmout() > 0 ) {
                                    mServiceOfUser.add(aService);
                                    aService.setTotalItems(aItem.getAmount());
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }

                    mDetailBillAdapter = new DetailBillAdapter(DetailBillActivity.this, mServiceOfUser, isSellItems);
                    mServicesListView.setAdapter(mDetailBillAdapter);

                    mGetServicesItemsByUserAsyncTask = null;
                    dismissProgressDialog();
                }

                @Override
                public void onCancelledConcluded() {
                    mGetServicesItemsByUserAsyncTask = null;
                }
            });
            mGetServicesItemsByUserAsyncTask.execute();
        }
    }

	/**
	 * Built once on first use and then reused; it is not cancelable, so the user cannot dismiss it
	 * while a task runs, and it is shown only if not already visible, so overlapping tasks share
	 * one dialog.
	 */
	private void showProgressDialog() {
		if (mACProgressFlower == null) {
			mACProgressFlower = new ACProgressFlower.Builder(this)
					.direction(ACProgressConstant.DIRECT_CLOCKWISE)
					.themeColor(Color.WHITE)
					.text(NailSpaApplication.getInstance().getStringTranslated("please_wait")+"...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
					.fadeColor(Color.DKGRAY).build();
			mACProgressFlower.setCancelable(false);
		}

		if (!mACProgressFlower.isShowing()) {
			mACProgressFlower.show();
		}
	}

	/**
	 * Does nothing if the dialog was never built or is already hidden.
	 */
	private void dismissProgressDialog() {
		if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
			mACProgressFlower.dismiss();
		}
	}

    private void sellItemsOfUser() {
        // A zero total means no selected count; the toast uses the same message as the cart path.
        if ( mTotal == 0 ) {
            Toast.makeText(
                    this,
                    String.format(Locale.US,
                            NailSpaApplication.getInstance().getStringTranslated("you_have_not_selected_any_x_to_sell"),
							NailSpaApplication.getInstance().getItemsString()),
                    Toast.LENGTH_LONG
            ).show();
        } else {
            // Does nothing while a previous sale request is still pending.
            if ( mProceedSellItemsAsyncTask == null ) {
                // Builds a JSON object by hand, one entry per service with a selected count, keyed
                // by service ID and holding the price string, amount and unit count; each entry
                // ends with a comma.
                String jsonArrIdValues = "{";
                for ( Service service : NailSpaApplication.getInstance().getServices() ) {
                    if ( service.getCountSelected() > 0 ) {
                        jsonArrIdValues += String.format(
                                Locale.US,
                                "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d},",
                                service.getId(),
                                Utils.formatFloat(service.getValue(false)),
                                service.getCountSelected(),
                                service.getUnitCount()
                        );
                    }

                }
                // Drops the final trailing comma. Example: with services 4 and 9 selected there
                // are two entries, and only the comma after the entry for 9 is removed; if nothing
                // was added, the string is still just "{" and ends as "{}".
                if ( jsonArrIdValues.length() > 1 ) {
                    jsonArrIdValues = jsonArrIdValues.substring(0, jsonArrIdValues.length() - 1);
                }
                jsonArrIdValues += "}";

                // The request carries both the JSON and the total computed in updateUI.
                mProceedSellItemsAsyncTask = new ProceedSellItemsAsyncTask(
                        this, jsonArrIdValues, mTotal
                );
                mProceedSellItemsAsyncTask.setListener(new ProceedSellItemsAsyncTask.MyAsyncTaskListener() {
                    @Override
                    public void onPreExecuteConcluded() {
                        showProgressDialog();
                    }

                    // Only the first balance element is read; -1 means an account problem and
                    // shows an error dialog without finishing the screen.
                    @Override
                    public void onPostExecuteConcluded(Float[] userBalance) {
                        // userBalance[0]: current points
                        if (userBalance[0] == -1) {
                            // Account problem
                            Utils.showDialog(
                                DetailBillActivity.this,
                                NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                NailSpaApplication.getInstance().getStringTranslated("unable_perform_transactions"), null
                            );
                        } else {
                            // On success, clears the shared selections, then shows a dialog with
                            // the new points balance; only pressing its button returns a zero
                            // total and finishes.
                            NailSpaApplication.getInstance().restartSelectedServices();
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getIntent().putExtra(EXTRA_TOTALS, 0F);
                                    setResult(Activity.RESULT_OK, getIntent());
                                    finish();
                                }
                            };
                            Utils.showDialog(
                                DetailBillActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("successfully"),
								String.format(
                                        NailSpaApplication.getInstance().getStringTranslated("cashier_successfully"),
										NailSpaApplication.getInstance().getPointsString(),
                                        userBalance[0]
                                ),
                                listener
                            );
                        }
                        // Cleared on both outcomes so the done button can start a new request.
                        mProceedSellItemsAsyncTask = null;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCancelledConcluded() {
                        mProceedSellItemsAsyncTask = null;
                        dismissProgressDialog();
                    }
                });
                mProceedSellItemsAsyncTask.execute();
            }
        }
    }
}
