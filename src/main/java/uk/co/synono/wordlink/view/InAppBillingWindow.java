package uk.co.synono.wordlink.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

import uk.co.synono.alengine.ALEngine;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.basic.ImageView;
import uk.co.synono.alengine.ui.basic.TextView;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.button.RoundedRectangularButton;
import uk.co.synono.alengine.ui.layout.GridLayout;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;
import uk.co.synono.alengine.ui.window.Overlay;
import uk.co.synono.alengine.ui.window.Window;
import uk.co.synono.wordlink.Play;

/**
 * API for displaying info and purchase options for available in app products for Word Link free.
 */
public class InAppBillingWindow extends Window {

    /**
     * List of available products as an array of strings, formatted as <SKU>, <price>, <name>
     */
    private ArrayList<String[]> productList;

    /**
     * List of bitmap images for each in app product, mapped directly to productList in order.
     */
    private ArrayList<Bitmap> images;

    /**
     * List of SKUs of in app product, used to make purchases.
     */
    private ArrayList<String> skuList;

    /**
     * Service used to get product details and perform purchases.
     */
    private IInAppBillingService mService;

    /**
     * Whether the info about the available products has been retrieved.
     */
    private boolean queried;

    /**
     * Whether there was an error with the last query of in app products.
     */
    private boolean error;

    /**
     * Context to Play activity.
     */
    private Play activity;

    /**
     * Constructs an {@code InAppBillingWindow} for a given {@link Play} activity and within a given overlay.
     * To interact with in app billing the service must be passed so that purchases can be made. Once product
     * details have been queried successfully they are not queried again, thus all products must be added before opening.
     * @param activity context to activity
     * @param overlay parent overlay
     * @param mService service for in app products
     */
    public InAppBillingWindow(Play activity, Overlay overlay, IInAppBillingService mService) {
        super(activity, overlay);
        this.mService = mService;
        skuList = new ArrayList<String>();
        images = new ArrayList<Bitmap>();
        queried = false;
        error = false;
        productList = new ArrayList<String[]>();
        this.activity = activity;
    }

    /**
     * Sets the in app billing service, once it is bound.
     * @param mService service for in app products
     */
    public void setService(IInAppBillingService mService) {
        this.mService = mService;
    }

    /**
     * Adds a new product for display in the in app billing window, adding a new button for a purchase option.
     * @param id product to query, acts as the SKU
     * @param image image corresponding to product
     */
    public void addProduct(String id, Bitmap image) {
        skuList.add(id);
        images.add(image);
    }

    /**
     * Queries the android in app billing API for details of in app products of which the SKU has been added
     * using addProduct. This is initiated upon opening the window, and repeated on later openings only if
     * the last query failed.
     */
    private void query() {
        productList.clear();
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            Bundle skuDetails = mService.getSkuDetails(3, getContext().getPackageName(), "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    String title = object.getString("title");
                    title = title.replace("(Word Link - Free)", ""); // Remove app name from in app product title
                    productList.add(new String[]{sku, price, title});
                }
            }
            error = false;
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            Toast.makeText(getContext(), "In App Billing Error", Toast.LENGTH_SHORT).show();
        }
        queried = true;
        orderProductList(); // Order by ascending sku
        createViews();
    }

    /**
     * Creates graphical interface components for the information retrieved about in app products.
     * If an error occurred in the last query or no products have been defined then an error message is instead displayed.
     */
    private void createViews() {
        GridLayout manager = new GridLayout(this, 100, 100);
        if(productList.size() == 0) {
            TextView error = new TextView(getContext(), null);
            error.setText("There are no in app purchases available at the moment. Please check back later.");
            manager.add(error, 10, 10, 80, 80);
            error.setTextSize(TypedValue.COMPLEX_UNIT_PX, error.getBounds().height() / 20f);
            error.setTextColor(Color.BLACK);
        } else {
            TextView title = new TextView(getContext(), null);
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Quicksand-Bold.ttf"));
            title.setText("Buy More Hint Coins");
            title.setGravity(Gravity.CENTER);
            manager.add(title, 15, 10, 70, 10);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getBounds().height() / 2.5f);
            final int xPadding = 10;
            final int yPadding = 20;
            final int rowHeight = 70 / productList.size();
            final int columnWidth = 100 - (xPadding * 2);
            for(int i = 0; i < productList.size(); i++) {
                BoundedFrameLayout subLayout = new BoundedFrameLayout(getContext());
                manager.add(subLayout, xPadding, yPadding + (i * rowHeight), columnWidth, rowHeight);
                GridLayout subManager = new GridLayout(subLayout, 100, 100);
                subManager.add(new ImageView(getContext(), images.get(i)), 5, 10, 20, 80);
                TextView name = new TextView(getContext(), null);
                name.setText(productList.get(i)[2]);
                name.setTextColor(Color.BLACK);
                subManager.add(name, 30, 10, 20, 80);
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, name.getWidth() / 5f);
                TextView price = new TextView(getContext(), null);
                price.setText(productList.get(i)[1]);
                price.setTextColor(Color.BLACK);
                subManager.add(price, 55, 10, 20, 80);
                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, price.getWidth() / 5f);
                final String sku = productList.get(i)[0];
                RoundedRectangularButton buy = new RoundedRectangularButton(getContext(), ALEngine.Themes.UIComponentTheme.BUTTON_DEFAULT);
                buy.setText("Buy");
                buy.addBehaviour(new Button.Behaviour() {
                    @Override
                    public void onPress(Pointer pointer) {

                    }

                    @Override
                    public void onRelease(Pointer pointer) {
                        try {
                            Bundle buyIntentBundle = mService.getBuyIntent(3, getContext().getPackageName(), sku, "inapp", null);
                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "In App Billing Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                subManager.add(buy, 75, 35, 20, 30);
            }
        }
    }

    @Override
    public void open() {
        if(!queried || error) {
            query();
        }
        if(!error) {
            super.open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1001) {
            String purchaseData = (data != null) ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
            if (resultCode == Activity.RESULT_OK && purchaseData != null) {
                consumePurchases();
            }
        }
    }

    /**
     * Consumes all inbox purchases, listener is implemented within Play so that the tokens can be added
     * to the players balance.
     */
    public void consumePurchases() {
        try {
            Bundle ownedItems = mService.getPurchases(3, getContext().getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for(int i = 0; i < purchaseDataList.size(); i++) {
                    String purchaseData = purchaseDataList.get(i);
                    String purchaseToken = new JSONObject(purchaseData).getString("purchaseToken");
                    String sku = ownedSkus.get(i);
                    activity.onPurchaseComplete(sku, purchaseToken);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the list of available in app products to be ordered by their SKU.
     */
    private void orderProductList() {
        Collections.sort(productList, new Comparator<String[]>() {
            @Override
            public int compare(String[] product1, String[] product2) {
                return product1[0].compareTo(product2[0]);
            }
        });
    }

}
