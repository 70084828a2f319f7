/*
 * Shows one of four row kinds in a list, picked by which constructor built the adapter: order
 * items, gift-voucher items, applicable promotions, or category buttons. The constructor sets
 * listCase, and getView branches on it, inflating a fresh row on every call without reusing
 * convertView. Promotion rows read parallel lists rebuilt from the promotion maps on each call,
 * and their radio handler changes the shared StartActivity.appliedPromotions across every type "1"
 * row before asking ApplyPromotionActivity to refresh. Category buttons pass their position, code
 * and name to the registered customButtonListener, and any exception while building a row is
 * reported in a Toast with its stack trace.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class ListAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * Maps a category's display name, as shown on its button, to its category code; filled only by
     * the category constructor.
     */
    public HashMap<String, String> categoryMap = new HashMap<String, String>();
    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<String> categoryName = new ArrayList<>();

    private ArrayList<String> itemCodes = new ArrayList<>();
    private ArrayList<String> itemNames = new ArrayList<>();
    private ArrayList<String> itemPrices = new ArrayList<>();
    private ArrayList<String> itemQtys = new ArrayList<>();
    private ArrayList<Bitmap> itemPics = new ArrayList<>();

    /**
     * Selects the getView branch; the category constructor leaves it null, which falls through to
     * the category-button branch.
     */
    private String listCase;

    private ArrayList<String> promoNames = new ArrayList<>();
    private ArrayList<String> promoItemPrice = new ArrayList<>();
    private ArrayList<String> promoItmNames = new ArrayList<>();
    private ArrayList<String> promoItmCodes = new ArrayList<>();
    private ArrayList<String> promoItmQtys = new ArrayList<>();
    private ArrayList<String> promoTypes = new ArrayList<>();

    private ArrayList<String> giftVCode = new ArrayList<>();
    private ArrayList<String> giftitemCodes = new ArrayList<>();
    private ArrayList<String> giftitemNames = new ArrayList<>();
    private ArrayList<String> giftitemPrices = new ArrayList<>();
    private ArrayList<String> giftitemQtys = new ArrayList<>();
    private ArrayList<Bitmap> giftitemPics = new ArrayList<>();

    /**
     * One map per promotion row, read by position for the name, item, quantity, type, value and
     * buy-quantity tier keys.
     */
    public List<Map<String,String>> applicablePromotions;

    /**
     * Only category-button rows call this listener; while it is null their clicks do nothing.
     */
    customButtonListener customListner;

public interface customButtonListener {
    public void onButtonClickListner(int position, String categoryCode, String value);
}


        /**
         * itmcds backs the ArrayAdapter, so its size is the row count, and every other list must
         * hold at least as many entries because getView indexes them all by the same position;
         * note quantities come before prices here.
         */
        public ListAdapter(Context context, ArrayList<String> itmcds, ArrayList<String> itmnames,
                        ArrayList<String> itmqty,ArrayList<String> itmprice ,
                           ArrayList<Bitmap> itmpic) {
        super(context, R.layout.orderitem_list, itmcds);
        this.context = context;
        this.itemCodes = itmcds;
        this.itemNames = itmnames;
        this.itemPrices = itmprice;
        this.itemQtys = itmqty;
        this.listCase = "orderItemList";
        this.itemPics = itmpic;
    }

    /**
     * The gift lists are kept apart from the order-item lists, and giftitemCodes sets the row
     * count.
     */
    public ListAdapter(Context context, ArrayList<String> itmcds, ArrayList<String> itemNames,
                           ArrayList<String> itemQtys, ArrayList<String> itemPrices,
                           ArrayList<Bitmap> itmpic,String gftvoucherCode) {
        super(context, R.layout.giftvoucher_list, itmcds);
        this.context = context;
        this.giftitemCodes = itmcds;
        this.giftitemNames = itemNames;
        this.giftitemPrices = itemPrices;
        this.giftitemQtys = itemQtys;
        this.giftitemPics = itmpic;
        this.listCase = "giftItemList";
    }


    /**
     * listCase is not assigned here, so it stays null and getView takes its last branch, one
     * button per entry of categoryName.
     */
    public ListAdapter(Context context,ArrayList<String> data, ArrayList<String> categoryName,
                       HashMap<String, String> categoryMap) {
        super(context, R.layout.list_item, data);
        this.data = data;
        this.categoryName = categoryName;
        this.categoryMap = categoryMap;
        this.context = context;
    }


    /**
     * data only fixes the row count; rows read applicablePromotions by position, and promoContext,
     * not context, is used for inflating rows and reading strings.
     */
    public ListAdapter(Context context, List<Map<String, String>> applicablePromotions, List<String> data,Context promoContext) {
        super(context, R.layout.orderitem_list, data);
        this.applicablePromotions = applicablePromotions;
        this.listCase = "promoList";
        this.context = promoContext;
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    /**
     * Builds the row for the current listCase; each branch returns its own view, and the catch
     * falls through to the final return.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        try{
        if("orderItemList".equals(listCase)){
            convertView = LayoutInflater.from(context).inflate(R.layout.orderitem_list,null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.itmName = (TextView) convertView.findViewById(R.id.orderItmDescr);
            viewHolder.itmName.setText(itemNames.get(position));
            viewHolder.itmPrice = (TextView) convertView.findViewById(R.id.orderItmCost);
            viewHolder.itmPrice.setText(itemPrices.get(position));
            viewHolder.itmQty = (TextView) convertView.findViewById(R.id.orderItmQty);
            viewHolder.itmQty.setText(context.getString(R.string.quantity_) +itemQtys.get(position));
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.orderItemPic);
            viewHolder.imageView.setImageBitmap(itemPics.get(position));
            convertView.setTag(viewHolder);
            return convertView;
        }else if("giftItemList".equals(listCase)){
            convertView = LayoutInflater.from(context).inflate(R.layout.giftvoucher_list,null);
            final GiftViewHolder viewHolder = new GiftViewHolder();
            viewHolder.itmName = (TextView) convertView.findViewById(R.id.giftItmDescr);
            viewHolder.itmName.setText(giftitemNames.get(position));
            viewHolder.itmPrice = (TextView) convertView.findViewById(R.id.giftItmCost);
            viewHolder.itmPrice.setText(giftitemPrices.get(position));
            viewHolder.itmQty = (TextView) convertView.findViewById(R.id.giftItmQty);
            viewHolder.itmQty.setText(context.getString(R.string.quantity_) +giftitemQtys.get(position));
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.giftItemPic);
            viewHolder.imageView.setImageBitmap(giftitemPics.get(position));
            return convertView;
        }else if("promoList".equals(listCase)){
            // The parallel promo lists are cleared and refilled from applicablePromotions on every
            // call, so position always indexes the same promotion in each list.
            promoNames.clear();promoItmNames.clear();promoItmQtys.clear();
            promoItmCodes.clear();promoTypes.clear();promoItemPrice.clear();
            if(applicablePromotions != null && applicablePromotions.size() >0){
                for(Map<String,String> promo:applicablePromotions){
                    promoNames.add(promo.get("promoName"));
                    promoItmNames.add(promo.get("promoItmName"));
                    promoItmQtys.add(promo.get("promoItemQty"));
                    promoItmCodes.add(promo.get("promoItmCode"));
                    promoTypes.add(promo.get("promotionType"));
                    promoItemPrice.add(promo.get("promotionValue"));
                }
            }
           convertView = LayoutInflater.from(context).inflate(R.layout.promotion_list,null);
            final PromoViewHolder pviewHolder = new PromoViewHolder();
            pviewHolder.promoName = (TextView) convertView.findViewById(R.id.promotionName);
            pviewHolder.promoName.setText(promoNames.get(position));

            pviewHolder.promoItemName = (TextView) convertView.findViewById(R.id.promo_itmName);
            pviewHolder.promoItemName.setText(promoItmNames.get(position));

            pviewHolder.promoItemPrice = (TextView) convertView.findViewById(R.id.promo_item_price);
            // Shows value times quantity as floats after the currency string; for promotionValue
            // "50" and promoItemQty "2" this is the prefix followed by 100.0.
            pviewHolder.promoItemPrice.setText(context.getString(R.string.Rs)+Float.parseFloat(promoItemPrice.get(position))*Float.parseFloat(promoItmQtys.get(position)));


            pviewHolder.promoItemQty = (TextView) convertView.findViewById(R.id.promo_itmQty);
            pviewHolder.promoItemQty.setText(context.getString(R.string.quantity_) +promoItmQtys.get(position));

            pviewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.promo_radio);

           // A promotion already applied, as judged by UtilityAndCommon.isPromoApplied, is shown
           // checked and stays toggleable.
           if(UtilityAndCommon.isPromoApplied(applicablePromotions.get(position))){
               pviewHolder.radioButton.setChecked(true);
           }else{

               // promotions other than type "1" are applied automatically and cannot be toggled
               if(!"1".equalsIgnoreCase(promoTypes.get(position))){
                   // Reached only when the check above reports the promotion as not applied, so
                   // the row is added to the shared applied list at draw time and locked in the
                   // checked state.
                   StartActivity.appliedPromotions.add(applicablePromotions.get(position));
                   pviewHolder.radioButton.setChecked(true);
                   pviewHolder.radioButton.setEnabled(false);

                   ApplyPromotionActivity.getDatas(context);
               }
           }

            convertView.setTag(pviewHolder);
            final PromoViewHolder viewHolder = (PromoViewHolder) convertView.getTag();

            pviewHolder.radioButton.setClickable(false);
            pviewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                Boolean isChecked =false;
                @Override
                public void onClick(View promoView) {
                    isChecked = pviewHolder.radioButton.isChecked();
                    // Not yet applied: apply every type "1" row of the same tier; already applied:
                    // remove every type "1" row of that tier.
                    if(!UtilityAndCommon.isPromoApplied(applicablePromotions.get(position))){
                        int noOfItem = ApplyPromotionActivity.promotionView.getCount();
                        int first = ApplyPromotionActivity.promotionView.getFirstVisiblePosition();
                        // Finds the on-screen range; with first visible 3 and 5 children, last is
                        // 7, rows 3 to 7 come from getChildAt(cnt - 3), and any other row gets a
                        // newly built detached view from getView with a null convertView.
                        int last = ApplyPromotionActivity.promotionView.getChildCount() +first - 1;
                        for(int cnt=0; cnt<noOfItem;cnt++){
                            View vw ;
                            if (cnt < first || cnt > last){
                                vw= ApplyPromotionActivity.promotionView.getAdapter().getView(cnt,null,ApplyPromotionActivity.promotionView);
                            }else{
                                vw = ApplyPromotionActivity.promotionView.getChildAt(cnt-first);
                            }
                            // Acts only when both row cnt and the tapped row are type "1"; rows of
                            // any other type are left untouched.
                            if("1".equalsIgnoreCase(ApplyPromotionActivity.applicablePromotions.get(cnt).get("promotionType"))
                                    && "1".equalsIgnoreCase(applicablePromotions.get(position).get("promotionType"))){
                                RadioButton promoRadio = (RadioButton) vw.findViewById(R.id.promo_radio);
                                // Rows whose PTBuyQtyFrom matches the tapped row are added and
                                // checked on a light grey background; other applied type "1" rows
                                // are removed and reset to white, so tapping a tier-2 row clears
                                // an applied tier-5 row.
                                if(Double.parseDouble(ApplyPromotionActivity.applicablePromotions.get(cnt).get("PTBuyQtyFrom")) == Double.parseDouble(applicablePromotions.get(position).get("PTBuyQtyFrom"))){
                                    StartActivity.appliedPromotions.add(applicablePromotions.get(cnt));
                                    vw.setBackgroundColor(Color.parseColor("#F8F8F8"));
                                    promoRadio.setChecked(true);
                                }else if(UtilityAndCommon.isPromoApplied(applicablePromotions.get(cnt))){
                                    StartActivity.appliedPromotions.remove(applicablePromotions.get(cnt));
                                    vw.setBackgroundColor(Color.WHITE);
                                    promoRadio.setChecked(false);
                                }
                            }

                        }
                    }else{
                        int noOfItem = ApplyPromotionActivity.promotionView.getCount();
                        int first = ApplyPromotionActivity.promotionView.getFirstVisiblePosition();
                        int last = ApplyPromotionActivity.promotionView.getChildCount() +first - 1;
                        for(int cnt=0; cnt<noOfItem;cnt++){
                            View vw ;
                            if (cnt < first || cnt > last){
                                vw= ApplyPromotionActivity.promotionView.getAdapter().getView(cnt,null,ApplyPromotionActivity.promotionView);
                            }else{
                                vw= ApplyPromotionActivity.promotionView.getChildAt(cnt-first);
                            }
                            if("1".equalsIgnoreCase(ApplyPromotionActivity.applicablePromotions.get(cnt).get("promotionType"))
                                    && "1".equalsIgnoreCase(applicablePromotions.get(position).get("promotionType"))){
                                RadioButton promoRadio = (RadioButton) vw.findViewById(R.id.promo_radio);
                                // Here the tiers are compared as numbers, so "2" and "2.0" count
                                // as equal, the same as in the apply branch above.
                                if(Double.parseDouble(ApplyPromotionActivity.applicablePromotions.get(cnt).get("PTBuyQtyFrom")) == Double.parseDouble(applicablePromotions.get(position).get("PTBuyQtyFrom"))){
                                    StartActivity.appliedPromotions.remove(applicablePromotions.get(cnt));
                                    vw.setBackgroundColor(Color.WHITE);
                                    promoRadio.setChecked(false);
                                }
                            }
                        }
                    }
                   // Runs after either branch, once the shared applied list has changed.
                   ApplyPromotionActivity.getDatas(context);
                }
            });
            return convertView;
        }else{
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemButton = (Button) convertView.findViewById(R.id.item_button);
        viewHolder.itemButton.setText(categoryName.get(position));

        convertView.setTag(viewHolder);
        viewHolder.itemButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Button itemButton = (Button) v;
                // The code is looked up by the button's visible text, so a name missing from
                // categoryMap passes a null code to the listener.
                String catCode =  categoryMap.get(itemButton.getText().toString());
                String catName = itemButton.getText().toString();
                if (customListner != null) {
                    customListner.onButtonClickListner(position, catCode, catName);
                }
            }
        });
        return convertView;
        }
}catch(Exception ex){
    StringWriter stk = new StringWriter();
    PrintWriter pw = new PrintWriter(stk, true);
    ex.printStackTrace(pw);
    Toast.makeText(context,context.getString(R.string.internet_error_found)+stk.toString(),Toast.LENGTH_LONG).show();

}
    // Reached only after an exception, returning whatever convertView held at that point: a partly
    // filled row, or the view passed in.
    return convertView;
    }

    /**
     * Shared by order-item rows, which fill the text and image fields, and category rows, which
     * fill only itemButton.
     */
    public class ViewHolder
    {
        Button itemButton;
        ImageView imageView;
        TextView itmName ;
        TextView itmQty;
        TextView itmPrice;
    }
    public class GiftViewHolder
    {
        Button itemButton;
        ImageView imageView;
        TextView itmName;
        TextView itmQty;
        TextView itmPrice;
    }
    /**
     * Holds a promotion row's views; the click handler keeps its own reference to it so the radio
     * can be read on tap.
     */
    public class PromoViewHolder
    {
        Button itemButton;
        TextView promoName;
        TextView promoItemName;
        TextView promoItemQty;
        TextView promoItemPrice;
        RadioButton radioButton;
    }
}
