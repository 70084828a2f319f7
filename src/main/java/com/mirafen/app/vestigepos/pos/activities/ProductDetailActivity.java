/*
 * Shows one product's details passed in through intent extras and lets the header logo jump back
 * to the items menu. onCreate binds the views, fills them from the intent, then wires the logo
 * click. The views are filled only when all five product extras are present; otherwise the layout
 * keeps its defaults.
 */
package com.mirafen.app.vestigepos.pos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.Constants;
import com.mirafen.app.vestigepos.pos.ItemsMenu;
import com.mirafen.app.vestigepos.pos.R;
import com.squareup.picasso.Picasso;

public class ProductDetailActivity extends AppCompatActivity implements Constants {

    @BindView(R.id.categoryMenuTitle)
    TextView mTextTitle;
    @BindView(R.id.text_product_price)
    TextView mPrice;
    @BindView(R.id.text_product_desc)
    TextView mDescription;
    @BindView(R.id.image_product)
    ImageView imageProduct;

    @BindView(R.id.text_product_name )
    TextView textProductName;
    @BindView(R.id.vestigeTitleLogo)
    ImageView imageLogo;
    @BindView(R.id.text_net_content)
    TextView textNetContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout, and getIntentData writes to them right after.
        ButterKnife.bind(this);
        getIntentData();

        imageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductDetailActivity.this, ItemsMenu.class);
                // CLEAR_TOP removes any activities stacked above an existing items menu in this
                // task, so a new one is not piled on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


    }

    private void getIntentData() {

        // If any one of the five extras is missing, every view update is skipped, even when the
        // other extras were sent.
        if (getIntent().hasExtra("product_details_price") &&
                getIntent().hasExtra("product_details_desc") &&
                getIntent().hasExtra("product_details_image") &&
                getIntent().hasExtra("product_details_name") &&
                getIntent().hasExtra("product_details_net_content")) {

            // The name fills both the header title here and the product name text later in
            // setData.
            mTextTitle.setText(getIntent().getStringExtra("product_details_name"));

            setData(getIntent().getStringExtra("product_details_image"));
        }
    }

    private void setData(String imageUrl) {

        mPrice.setText(getIntent().getStringExtra("product_details_price"));
        mDescription.setText(Html.fromHtml(getIntent().getStringExtra("product_details_desc")));
        // Picasso loads the image asynchronously; if loading fails, the local drawable is shown in
        // its place.
        Picasso.with(this)
                .load(imageUrl)
                .error(R.drawable.vestige)
                .into(imageProduct);
        textProductName.setText(getIntent().getStringExtra("product_details_name"));
        textNetContent.setText(getIntent().getStringExtra("product_details_net_content"));

    }
}
