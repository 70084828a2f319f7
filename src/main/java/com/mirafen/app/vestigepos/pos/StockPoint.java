package com.mirafen.app.vestigepos.pos;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import androidx.appcompat.app.AppCompatActivity;

// TODO(issue): skeleton so the tree compiles; the issue that owns this screen writes it.
public class StockPoint extends AppCompatActivity {
    public static TreeSet<String> stockPoints = new TreeSet<String>();
    public static Map<String, String> stockMap = new HashMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_point);
    }
}
