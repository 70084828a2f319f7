/*
 * Shows a summary of the current order: the price and PV totals, plus a list of item names with
 * their quantities. It reads only static state owned by other screens: StartActivity.total,
 * totalPV and totalBV, and ApplyPromotionActivity.orderItmNames and orderItmQtys. Those must be
 * filled before this activity starts. The quantity list drives the row count, and row n reads
 * index n of both lists, so the two lists must line up. Both the back key and the logo finish the
 * activity.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;

public class DetailsActivity extends AppCompatActivity {
    ListView detailsView;
    TextView pView, pvView, bvView;
    ActionBar actionBar;

    /**
     * Only the back key is handled, and it closes the screen; every other key returns false
     * without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        actionBar=getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        View customView= LayoutInflater.from(this).inflate(R.layout.customwhite_actionbar,null);
        TextView t1=(TextView)customView.findViewById(R.id.categoryMenuTitle);
        t1.setText(R.string.order_items);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);
        ImageView im1=(ImageView)customView.findViewById(R.id.vestigeTitleLogo);
        im1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        detailsView=(ListView) findViewById(R.id.detailsView);
        pView=(TextView)findViewById(R.id.pView);
        pvView=(TextView)findViewById(R.id.pvView);
        bvView=(TextView)findViewById(R.id.bvView);
        bvView.setVisibility(View.GONE);

        // BigDecimal.valueOf goes through Double.toString, and setScale(2, HALF_UP) then rounds
        // for display; for example, a totalPV of 7.125f shows as 7.13.
        BigDecimal bigDecimal = BigDecimal.valueOf(StartActivity.total);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);

        BigDecimal bigDecimalBv = BigDecimal.valueOf(StartActivity.totalBV);
        bigDecimalBv = bigDecimalBv.setScale(2, RoundingMode.HALF_UP);

        BigDecimal bigDecimalPv = BigDecimal.valueOf(StartActivity.totalPV);
        bigDecimalPv = bigDecimalPv.setScale(2, RoundingMode.HALF_UP);

        pView.setText(getString(R.string.price_)+" "+getString(R.string.Rs)+bigDecimal);
        pvView.setText(getString(R.string.pv_)+" "+bigDecimalPv);
        // After display, the shared totalPV is truncated, not rounded, to at most two decimals
        // whenever its text is longer than five characters. For 123.456f the text "123.456" has
        // its dot at index 3, so substring(0, 6) gives "123.45". The screen shows a rounded value
        // while later readers of StartActivity.totalPV see the truncated one.
        if(Float.toString(StartActivity.totalPV).length()>5) {
            StartActivity.totalPV = Float.parseFloat(Float.toString(StartActivity.totalPV).substring(0, Math.min(Float.toString(StartActivity.totalPV).indexOf(".") + 3, Float.toString(StartActivity.totalPV).length())));
        }
        DetailsAdapter adapterR=new DetailsAdapter(this);
        detailsView.setAdapter(adapterR);
    }

    public class DetailsAdapter extends ArrayAdapter {
        Context context;
        LinkedList<String> items,itemsName;
        public DetailsAdapter(Context context, int resource) {
            super(context, resource);
        }

        public DetailsAdapter(Context context) {
            // ArrayAdapter keeps this list as its data, so getCount equals the number of
            // quantities, and getView indexes orderItmNames by the same position.
            super(context, R.layout.detail_item, ApplyPromotionActivity.orderItmQtys);
            this.context=context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.detail_item, null);
            final  ViewHolder viewHolder = new ViewHolder();
            viewHolder.item = (TextView) convertView.findViewById(R.id.item);
            viewHolder.quantity = (TextView) convertView.findViewById(R.id.Quantity);
            viewHolder.item.setText(ApplyPromotionActivity.orderItmNames.get(position));
            viewHolder.quantity.setText(ApplyPromotionActivity.orderItmQtys.get(position));
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
    public class ViewHolder {
        TextView item,quantity;
    }
}
