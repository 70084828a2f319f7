package com.mirafen.app.vestigepos.pos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// TODO(issue): skeleton so the tree compiles; the issue that owns this screen writes it.
public class ChangeSelfAddressActivity extends AppCompatActivity {
    public static String StateName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_self_adress);
    }
}
