/*
 * Shows a list of in-app notifications fetched through RestApi and opens a detail screen for the
 * tapped one. The activity owns the notis field, and the inner NotiAdapter reads that field on
 * every call, so the load callback only has to swap in the new list and call notifyDataSetChanged
 * to refresh the rows. Tapping a row passes that notification as the "inAppNoti" extra and marks
 * it read. Back always reports RESULT_OK to the caller.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.model.InAppNotification;
import com.raldetia.livescore.livesoccerhd.b.RestApi;

import java.util.ArrayList;

public class NotiListAct extends AppCompatActivity {
    @BindView(R.id.listView) ListView listView;
    /**
     * Starts empty, so the adapter reports zero rows until the load callback replaces the list.
     */
    ArrayList<InAppNotification> notis = new ArrayList<InAppNotification>();
    NotiAdapter adapter;

    private void loadNotifications() {
        RestApi restApi = new RestApi(this);
        restApi.loadNotifications(null, restApi.new JsonResponseHandler() {
            @Override
            public void onResult(boolean success, Object resultObj) {
                // A failed load leaves the current list as it is and shows nothing to the user.
                if (success) {
                    notis = (ArrayList<InAppNotification>) resultObj;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);

        // The adapter is created before loadNotifications runs because the load callback calls
        // notifyDataSetChanged on it.
        adapter = new NotiAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final InAppNotification inAppNotification = notis.get(position);
                Intent i = new Intent(NotiListAct.this, NotiDetailAct.class);
                i.putExtra("inAppNoti", inAppNotification);
                startActivity(i);
                // The read flag is set after the detail screen starts, and the row's colour and
                // dot change when onResume redraws the list on return.
                inAppNotification.isRead = true;
            }
        });

        loadNotifications();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    public class NotiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notis.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(NotiListAct.this).inflate(R.layout.noti_item, null);
            }

            View notiDot = convertView.findViewById(R.id.notiDot);
            TextView tvTitle = convertView.findViewById(R.id.notiTitle);

            final InAppNotification inAppNotification = notis.get(position);
            tvTitle.setText(inAppNotification.title);
            // Both branches set both the colour and the dot, because a recycled convertView still
            // carries the previous row's state. INVISIBLE hides the dot but keeps its space.
            if (inAppNotification.isRead) {
                tvTitle.setTextColor(Color.DKGRAY);
                notiDot.setVisibility(View.INVISIBLE);
            } else {
                tvTitle.setTextColor(Color.BLACK);
                notiDot.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
