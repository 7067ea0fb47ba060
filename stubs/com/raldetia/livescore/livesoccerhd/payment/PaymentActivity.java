// Billing stand-in (no purchase flow is rebuilt): a screen, built in code, saying the purchase
// is not available; it never grants anything and always answers unpaid (RESULT_CANCELED).
package com.raldetia.livescore.livesoccerhd.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaymentActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is built, so leaving by Back or by Close both hand RESULT_CANCELED
        // to any caller that used startActivityForResult.
        setResult(RESULT_CANCELED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Purchase is not available. VIP is not paid.");
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(message);
        layout.addView(close);
        setContentView(layout);
    }
}
