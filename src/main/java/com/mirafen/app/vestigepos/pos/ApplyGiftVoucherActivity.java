package com.mirafen.app.vestigepos.pos;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

// TODO(issue): skeleton so the tree compiles; the issue that owns this screen writes it.
public class ApplyGiftVoucherActivity extends AppCompatActivity {
    public static ArrayList<String> usedGiftVouchers = new ArrayList<String>();
    TextView textErrorMessage;
    RelativeLayout relativeLayout, relativeGiftVoucherForm;
    String stringNoInternet, stringSomethingWentWrong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applygiftvoucher);
    }
}
