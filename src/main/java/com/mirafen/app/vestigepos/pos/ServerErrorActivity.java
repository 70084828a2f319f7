package com.mirafen.app.vestigepos.pos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown in a new task when the payment server answers with an error status; it only tells so.
 */
public class ServerErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_error);
    }
}
