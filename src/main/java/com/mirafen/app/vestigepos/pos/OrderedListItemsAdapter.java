/*
 * Binds a placed order's items to list rows. The constructor takes parallel lists with one entry
 * per item, and getView reads the entry at the row's position from every list to fill the code,
 * name, quantity, amount, promotion flag, voucher code and photo. Entry i of every list must
 * describe the same item. Any failure while filling a row is caught and shown as a toast carrying
 * the stack trace, and the row is still returned.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * the adapter class for orderedListItem which maps data from arrayLists to row elements in the placedordereditem_list layout
 */
class OrderedListItemsAdapter extends ArrayAdapter<String>
{
	Context context;
	/**
	 * These per-item lists start empty but are replaced by the constructor's arguments. The
	 * arguments are kept by reference, so later changes by the caller are seen by later getView
	 * calls.
	 */
	ArrayList<String> itemCodes =new ArrayList<>();
	ArrayList<String> itemNames=new ArrayList<>();
	ArrayList<String> itemQtys =new ArrayList<>();
	ArrayList<String> paymentAmount =new ArrayList<>();
	ArrayList<String> isPromo =new ArrayList<>();
	ArrayList<String> giftVoucherCode;
	ArrayList<Bitmap> db_image= new ArrayList<Bitmap>();
	ArrayList<Bitmap> itemPhoto;
	
	/**
	 * Constructor for orderedListItem
	 * @param context is the context information
	 * @param itemCodes are the itemCodes displayed in the list
	 * @param itemNames are the itemNames displayed in the list
	 * @param itemQtys are the itemQtys displayed in the list
	 */
	public OrderedListItemsAdapter(Context context, ArrayList<String> itemCodes,ArrayList<String> itemNames ,ArrayList<String> itemQtys,ArrayList<String> paymentAmount,ArrayList<String> isPromo,ArrayList<String> giftVoucherCode, ArrayList<Bitmap> itemPhoto) {
		// Only itemCodes goes to the superclass, so the row count follows its size. With three
		// codes, getView is asked for positions 0 to 2, and every other list needs at least three
		// entries or get(position) throws into the catch.
		super(context, R.layout.orderitem_list,itemCodes);
		this.context=context;
        this.itemCodes = itemCodes;
        this.itemNames= itemNames;
        this.itemQtys = itemQtys;
        this.paymentAmount=paymentAmount;
        this.isPromo=isPromo;
        this.giftVoucherCode=giftVoucherCode;
        this.itemPhoto = itemPhoto;
        
        
    }
	
	/**
	 * The overridden function which is used to initialize the elements of every row in the list.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) 
	{
        View row = convertView;
        ViewHolder holder = null;
        try 
        {

	            // A new row is inflated on every call and replaces convertView, so each redraw
	            // builds the views again.
	            row = LayoutInflater.from(context).inflate(R.layout.placedordereditem_list,null);
	            
	            holder = new ViewHolder();                       
	            holder.itmCodeHolder = (TextView)row.findViewById(R.id.orderedItmCode);
	            // Each label comes from a string resource with the raw list value appended. For
	            // example, quantity "2" shows as the quantity label followed by 2.
	            holder.itmCodeHolder.setText(context.getString(R.string.item_code)+itemCodes.get(position));	          
	            holder.itmNameHolder = (TextView)row.findViewById(R.id.orderedItmDesc);
	            holder.itmNameHolder.setText(itemNames.get(position));
	            holder.itmQtyHolder = (TextView)row.findViewById(R.id.orderedItmQty);
	            holder.itmQtyHolder.setText(context.getString(R.string.quantity_)+itemQtys.get(position));
	            holder.paymentAmountHolder = (TextView)row.findViewById(R.id.orderedPaymentAmount);
	            // The amount follows both the payment label and the currency resource, and the
	            // number is shown unformatted.
	            holder.paymentAmountHolder.setText(context.getString(R.string.payment_amount)+context.getString(R.string.Rs)+paymentAmount.get(position));
	            holder.isPromoHolder = (TextView)row.findViewById(R.id.orderedIsPromo);
	            holder.isPromoHolder.setText(context.getString(R.string.is_promotion_item)+" "+isPromo.get(position));
	            holder.giftVoucherCodeHolder = (TextView)row.findViewById(R.id.orderedGiftVoucherCode);
	            holder.giftVoucherCodeHolder.setText(context.getString(R.string.gift_voucher_code)+giftVoucherCode.get(position));
	            // An empty voucher code hides the voucher line. A null entry throws here instead
	            // and lands in the catch.
	            if(giftVoucherCode.get(position).equals(""))
	            {
	            	holder.giftVoucherCodeHolder.setVisibility(View.GONE);
	            }
	            else
	            {
		            holder.giftVoucherCodeHolder.setVisibility(View.VISIBLE);
	            }
	            

	            holder.itemPhoto = (ImageView)row.findViewById(R.id.ordered_item_photo) ;
	            holder.itemPhoto.setImageBitmap(itemPhoto.get(position));
	            // The holder is attached as the row's tag so its looked-up views travel with the
	            // row.
	            row.setTag(holder);
	            

        } 
        catch (Exception e) 
        {
        	// The whole stack trace is turned into text for a long toast. The returned row may be
        	// only partly filled.
        	StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors, true));
			Toast.makeText(context, context.getString(R.string.internal_error_found)+errors.toString(), Toast.LENGTH_LONG).show();
        }     
        
        
		return row;

    }
	
	/**
	 * The viewholder class which is used to show elements of every row in the list .
	 *
	 */
	public class ViewHolder
	{
		TextView itmCodeHolder ;
		TextView itmNameHolder;
		TextView itmQtyHolder ;
		ImageView itemPhoto;
        TextView paymentAmountHolder;
        TextView isPromoHolder;
        TextView giftVoucherCodeHolder;
	}


}
