package com.master.booster.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.all.cleaner.master.R;
import com.master.booster.manager.AppPrefs;
import com.master.booster.manager.ad.AdManager;
import com.master.booster.util.SizeFormatter;

public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MeFragment.class.getSimpleName();

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        initViews();
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void initViews() {
        TextView being_with_us_for_days = rootView.findViewById(R.id.being_with_us_for_days);
        String thanksForYouBeingWithUsCotent = getResources().getString(R.string.thanks_for_you_being_with_us);
        long firstLaunchTime = AppPrefs.getInstance(getContext()).getFirstLaunchTime();
        long currentTime = System.currentTimeMillis();
        // Whole days since first launch, rounded down and then plus one, so the first day shows "1
        // days". For example, 36 hours gives 1 and then 2.
        int with_us_time = (int) ((currentTime - firstLaunchTime) / DateUtils.DAY_IN_MILLIS);
        String with_us_time_text;
        with_us_time++;
        with_us_time_text = with_us_time + " days";
        // The format string from resources must hold one %s placeholder. The result is parsed as
        // HTML so markup in the string is rendered.
        thanksForYouBeingWithUsCotent = String.format(thanksForYouBeingWithUsCotent, with_us_time_text);
        being_with_us_for_days.setText(Html.fromHtml(thanksForYouBeingWithUsCotent));

        TextView we_have_helped_save_space = rootView.findViewById(R.id.we_have_helped_save_space);
        String we_have_helped_save_for_content = getResources().getString(R.string.we_have_helped_save_for);
        long total_saved_space = AppPrefs.getInstance(getContext()).getTotalCleaned();
        // A zero total is treated as not set yet. A value from 10000 to just under 20000 bytes is
        // saved, so later views show the same number.
        if (total_saved_space == 0) {
            total_saved_space = (long) (1000 * 10 + Math.random() * (1000 * 10));
            AppPrefs.getInstance(getContext()).setTotalCleaned(total_saved_space);
        }
        String total_saved_space_string = SizeFormatter.format(total_saved_space);
        we_have_helped_save_for_content = String.format(we_have_helped_save_for_content, total_saved_space_string);
        we_have_helped_save_space.setText(Html.fromHtml(we_have_helped_save_for_content));
        RelativeLayout my_device_status = rootView.findViewById(R.id.my_device_status);
        my_device_status.setOnClickListener(this);

        LinearLayout setting_btn = rootView.findViewById(R.id.setting_btn);
        setting_btn.setOnClickListener(this);
        LinearLayout feedbackBtn = rootView.findViewById(R.id.feedback_btn);
        feedbackBtn.setOnClickListener(this);
        LinearLayout shareBtn = rootView.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        LinearLayout aboutBtn = rootView.findViewById(R.id.about_btn);
        aboutBtn.setOnClickListener(this);
        final RelativeLayout adContainer = rootView.findViewById(R.id.ad_container);
        loadAdCard(adContainer);
    }


    private void loadAdCard(final RelativeLayout container) {
        final View adLayout = LayoutInflater.from(getContext()).inflate(R.layout.ad_card_layout, null, false);
        AdManager adManager = AdManager.getInstance(getContext());
        // The inflated ad layout is handed to AdManager and is not added to the container here.
        adManager.loadAd(getContext(), 0, adLayout, true, getResources().getInteger(R.integer.AD_CARD_1), new AdManager.AdLoadListener() {
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance(getContext()).destroy();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.my_device_status:{
                intent = new Intent(getContext(), MyDeviceStatusActivity.class);
                break;
            }
            case R.id.setting_btn:{
                intent = new Intent(getContext(), MenuActivity.class);
                break;
            }
            case R.id.feedback_btn:{
                sendFeedbackEmail();
                return;
            }
            case R.id.share_btn:{
                shareApp();
                return;
            }
            case R.id.about_btn:{
                intent = new Intent(getContext(), AboutActivity.class);
                break;
            }
            default:{
                return;
            }
        }
        startActivity(intent);
    }

    private void sendFeedbackEmail() {
        String mySubject = "这是标题";//标题
        String myContent = "这是内容";//内容
        // ACTION_SENDTO with a mailto URI limits the targets to email apps.
        Intent myIntent = new Intent(Intent.ACTION_SENDTO);
        myIntent.setData(Uri.parse("mailto:feedback@app.example"));
        myIntent.putExtra(Intent.EXTRA_SUBJECT,mySubject);
        myIntent.putExtra(Intent.EXTRA_TEXT,myContent);
        // With no email app, the tap opens nothing.
        try {
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void shareApp() {
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text format takes the package name as its single argument.
        intent.putExtra(Intent.EXTRA_TEXT,String.format(getResources().getString(R.string.share_content),getActivity().getPackageName()));
        // The chooser lets the user pick the target app each time instead of using a default.
        startActivity(Intent.createChooser(intent,"分享"));

    }
}
