package com.mirafen.app.vestigepos.pos.courier;

import android.os.Bundle;
import com.mirafen.app.vestigepos.pos.R;
import androidx.appcompat.app.AppCompatActivity;

// TODO(issue): skeleton so the tree compiles; the issue that owns this screen writes it.
public class CaptureSignatureActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caputer_signature);
    }
}
