/*
 * Supplies rows for a product list from parallel lists, where index n in every list describes row
 * n. A row flagged in isSectionHeading shows only its subCategories text. Any other row shows the
 * product's description, item code, price, net content, MRP, PV and image, the quantity held in
 * StartActivity.quantMap under its item code, and plus and minus buttons. The context must be the
 * ItemsMenu activity: its inventory list decides which rows are sold out, and its plusminusImpl
 * handles button taps. A product-description link opens ProductDetailActivity with the row's
 * details as extras.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirafen.app.vestigepos.pos.activities.ProductDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter implements Constants {

    ArrayList<String> pvs;
    ArrayList<String> itmCodes, phpItemCodes, imageURLs, netContentList;
    ArrayList<String> bvs;
    ArrayList<String> prices;
    private Context context;
    ArrayList<String> descrips;
    ArrayList<Bitmap> itemPhoto;
    ArrayList<String> subCategories;
    /**
     * True at a position marks a section header; for those rows only subCategories is read at that
     * index.
     */
    ArrayList<Boolean> isSectionHeading;
    ArrayList<String> proDescList, mrpList;

    /**
     * The lists are kept by reference, not copied, so changes the caller makes to them appear the
     * next time rows are built.
     */
    public GridAdapter(Context ctx, ArrayList<String> price,
                       ArrayList<String> desc, ArrayList<Bitmap> productPhoto, ArrayList<String> subCategory,
                       ArrayList<Boolean> isSectionHead, ArrayList<String> productPv, ArrayList<String> productBv, ArrayList<String> productItemCodes, ArrayList<String> productPhpItemCodes, ArrayList<String> productDescList, ArrayList<String> productImageURLs, ArrayList<String> productNetcontentList, ArrayList<String> mrp) {
        prices = price;
        context = ctx;
        descrips = desc;
        itemPhoto = productPhoto;
        isSectionHeading = isSectionHead;
        subCategories = subCategory;
        pvs = productPv;
        bvs = productBv;
        itmCodes = productItemCodes;
        phpItemCodes = productPhpItemCodes;
        proDescList = productDescList;
        imageURLs = productImageURLs;
        netContentList = productNetcontentList;
        mrpList = mrp;
    }

    /**
     * Row count is the largest of three list sizes. For example, 10 prices, 12 descriptions and 0
     * photos give 12 rows, so every list read in getView must hold an entry for each of those
     * positions.
     */
    public int getCount() {
        return Math.max(
                Math.max(prices.size(), descrips.size()),
                itemPhoto.size());
    }

    /**
     * Returns the description string, not a product object.
     */
    public Object getItem(int position) {
        return descrips.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new layout over convertView and fills a fresh local holder that is not
     * stored as a tag, so a recycled view is never reused. If anything throws, the exception is
     * dropped and whatever convertView holds by then is returned, which can be a partly filled
     * row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            LayoutInflater li = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = new ViewHolder();
            if (isSectionHeading.get(position)) {
                convertView = li.inflate(R.layout.list_item_section, null);
                holder.sectionHeader = (TextView) convertView
                        .findViewById(R.id.list_item_section_text);
                holder.sectionHeader.setText(subCategories.get(position).toString());
                // Header rows take no clicks.
                convertView.setClickable(false);
            } else {
                convertView = li.inflate(R.layout.grid_item, null);

                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.textNetContent = (TextView) convertView.findViewById(R.id.text_net_content);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.item = (ImageView) convertView.findViewById(R.id.item_photo);
                holder.qty = (TextView) convertView.findViewById(R.id.itmQty);
                holder.textMrp = (TextView) convertView.findViewById(R.id.text_mrp);
                holder.pvbvTV = (TextView) convertView.findViewById(R.id.pvbv);
                holder.itemCode = (TextView) convertView.findViewById(R.id.itm_code);

                // Item code used below as the key into StartActivity.quantMap.
                final String icode = itmCodes.get(position);
                holder.plus = (ImageView) convertView.findViewById(R.id.plus);
                holder.minus = (ImageView) convertView.findViewById(R.id.minus);

                // The position is stored on both buttons so their click handlers pass the right
                // row to plusminusImpl.
                holder.plus.setTag(position);
                holder.minus.setTag(position);

                holder.soldOut = (ImageView) convertView.findViewById(R.id.soldOut);
                // Keeps the sold-out overlay drawn above its sibling views.
                holder.soldOut.bringToFront();
                // Inventory is text parsed as a double and truncated toward zero. So "0.9" gives 0
                // and marks the item sold out, while "2.5" gives 2.
                int inventoryStatus = (int) Double.parseDouble(((ItemsMenu) context).inventory.get(position));
                // Sold-out rows disable and hide both buttons and hide the quantity.
                if (inventoryStatus <= 0) {
                    holder.plus.setEnabled(false);
                    holder.minus.setEnabled(false);
                    holder.soldOut.setVisibility(View.VISIBLE);
                    holder.plus.setVisibility(View.GONE);
                    holder.minus.setVisibility(View.GONE);
                    holder.qty.setVisibility(View.GONE);
                } else {
                    holder.soldOut.setVisibility(View.GONE);
                    holder.plus.setVisibility(View.VISIBLE);
                    holder.minus.setVisibility(View.VISIBLE);
                    holder.qty.setVisibility(View.VISIBLE);
                }

                holder.plus.setOnClickListener(new View.OnClickListener() {
                    // Logs an analytics event, then asks ItemsMenu to raise the quantity for the
                    // row position held in the button's tag.
                    public void onClick(View bt) {
                        AnalyticsHelper.sendEvent("itemList_plus_btn", (Activity) context);
                        View sv = (View) bt.getParent();
                        ListView lv = (ListView) sv.getParent();
                        lv.getPositionForView(sv);
                        ((ItemsMenu) context).plusminusImpl((Integer) bt.getTag(), "plus");
                    }
                });


                holder.minus.setOnClickListener(new View.OnClickListener() {
                    // Same as the plus handler, but passes "minus".
                    public void onClick(View bt) {
                        AnalyticsHelper.sendEvent("itemList_minus_btn", (Activity) context);
                        View sv = (View) bt.getParent();
                        ListView lv = (ListView) sv.getParent();
                        lv.getPositionForView(sv);
                        ((ItemsMenu) context).plusminusImpl((Integer) bt.getTag(), "minus");
                    }
                });

                // An item absent from quantMap, or a null map, counts as 0.
                int count = 0;
                if (StartActivity.quantMap != null && StartActivity.quantMap.containsKey(icode)) {
                    count = StartActivity.quantMap.get(icode);
                }
                // A zero count leaves the quantity text as the freshly inflated layout has it.
                if (count >= 1)
                    holder.qty.setText(String.valueOf(count));
                holder.desc.setText(descrips.get(position));
                holder.desc.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                holder.desc.setSingleLine(false);
                holder.itemCode.setText(String.format("%s %s", context.getString(R.string.item_code_), phpItemCodes.get(position)));
                // The price string is parsed as a float and shown with two decimals; for example,
                // "125" becomes 125.00. A non-numeric value throws, leaving the rest of the row
                // unfilled.
                holder.price.setText(String.format("DP: %s %s (incl. of all taxes)", context.getString(R.string.Rs), String.format("%.2f", Float.valueOf(prices.get(position)))));

                // A non-empty path is appended to the imageUrl resource and loaded by Picasso,
                // which shows R.drawable.vestige if loading fails. A null or empty path shows that
                // drawable directly.
                if (imageURLs.get(position) != null && !imageURLs.get(position).equalsIgnoreCase("")) {
                    Picasso
                            .with(context)
                            .load(context.getString(R.string.imageUrl) + imageURLs.get(position))
                            .error(context.getResources().getDrawable(
                                    R.drawable.vestige))
                            .into(holder.item);
                } else {
                    holder.item.setImageResource(R.drawable.vestige);
                }
                holder.textNetContent.setText(String.format("Net Content: %s", netContentList.get(position)));
                // MRP uses the same two-decimal formatting as the price.
                holder.textMrp.setText(String.format("MRP: %s %s (incl. of all taxes)", context.getString(R.string.Rs), String.format("%.2f", Float.valueOf(mrpList.get(position)))));
                holder.pvbvTV.setText(String.format("%s %s", context.getString(R.string.pv_), pvs.get(position)));
                holder.productDesc = (TextView) convertView.findViewById(R.id.productdesc);
                holder.productDesc.setTag(position);
                // The link text is underlined through an HTML u tag.
                holder.productDesc.setText(Html.fromHtml("<u>" + context.getString(R.string.product_description) + "</u>"));
                holder.productDesc.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("itemList_itemDesc_btn", (Activity) context);
                        // Price, name, description, net content and full image URL are sent as
                        // extras; this price text starts with a space before the currency string.
                        String priceVal = String.format(" %s %s", context.getString(R.string.Rs), String.format("%.2f", Float.valueOf(prices.get(position))));
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product_details_price", priceVal);
                        intent.putExtra("product_details_desc", proDescList.get(position));
                        intent.putExtra("product_details_image", context.getString(R.string.imageUrl) + imageURLs.get(position));
                        intent.putExtra("product_details_name", descrips.get(position));
                        intent.putExtra("product_details_net_content", netContentList.get(position));

                        context.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Holds a row's view references; getView creates a new one per call.
     */
    public static class ViewHolder {
        TextView desc;
        TextView price;
        ImageView item;
        TextView qty;
        TextView pvbvTV;
        TextView itemCode;
        TextView sectionHeader;
        TextView productDesc;
        ImageView plus;
        ImageView minus;
        ImageView soldOut;
        TextView textNetContent;
        TextView textMrp;
    }

}
