/*
 * Runs the junk scan-and-clean screen: after the storage permissions are found granted, initData
 * builds four junk categories and initViews either shows the finished layout, when the last clean
 * was under five minutes ago, or starts the scanning animations and creates a clean manager from
 * JunkScanner with this activity passed in. Scan callbacks update per-group sizes
 * (onScanItemUpdate) and an animated running total (onScanProgressUpdate into
 * updateTrashProgress), and onScanFinished calls showScanResult, which fills each category from
 * the session, drops empty ones and rebuilds the list adapter. The clean button hands the
 * adapter's selected items to the clean manager and starts a count-up animation whose end updates
 * AppPrefs counters, sends a broadcast and shows the finished layout, which chains into
 * animateResult. initData must run before initViews, because initViews reads junkScanner,
 * junkGroups, expandedStates, childSizes and checkedStates.
 */
package com.master.booster.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.apps.all.cleaner.master.R;
import com.master.booster.adapter.JunkListAdapter;
import com.master.booster.bean.JunkGroup;
import com.master.booster.bean.ScanProgress;
import com.master.booster.config.DebugConfig;
import com.master.booster.junk.category.impl.ApkJunk;
import com.master.booster.junk.category.impl.AppMemoryJunk;
import com.master.booster.junk.category.impl.AppTrashJunk;
import com.master.booster.junk.category.impl.JunkCategory;
import com.master.booster.junk.category.impl.MiscJunk;
import com.master.booster.junk.model.ScanSession;
import com.master.booster.junk.model.ScanType;
import com.master.booster.junk.scan.JunkScanner;
import com.master.booster.junk.scan.CleanManager;
import com.master.booster.junk.scan.ScanListener;
import com.master.booster.junk.scan.ScanStateListener;
import com.master.booster.manager.AppPrefs;
import com.master.booster.manager.ad.AdManager;
import com.master.booster.thread.ThreadUtils;
import com.master.booster.util.ActivityHelper;
import com.master.booster.util.ColorUtils;
import com.master.booster.util.SizeFormatter;
import com.master.booster.util.ScreenUtils;
import com.master.booster.util.MemoryInfo;
import com.master.booster.view.WaveAnimator;
import com.master.booster.view.WaveView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CleanActivity extends BaseActivity implements View.OnClickListener, JunkListAdapter.JunkAdapterListener, ScanListener, ScanStateListener {
    private static final String TAG = CleanActivity.class.getSimpleName();
    private static DecimalFormat decimalFormat = new DecimalFormat("###");
    private LottieAnimationView scanAnimation;
    private RelativeLayout mainContent;
    private RelativeLayout cleanLayout;
    private LayoutInflater inflater;
    private LottieAnimationView cleanAnimation;
    private ArrayList<JunkGroup> junkGroups;
    /**
     * Maps group index to expanded flag; initData sets every index to true, and the same map is
     * handed to every adapter built here.
     */
    private HashMap<Integer, Boolean> expandedStates;
    private JunkScanner junkScanner;
    private List<JunkCategory> junkCategories = new ArrayList<>();
    private JunkListAdapter adapter;
    private ImageView titleLeftButton;
    private TextView titleText;
    private RelativeLayout cleanFinishedLayout;
    private RelativeLayout lottieLayout;
    private TextView trashSizeText;
    private int appBarHeight;
    private Button cleanButton;
    private ExpandableListView expandableListView;
    /**
     * Base length of the clean count-up; startCleaning adds 800, so that animation lasts 3800 ms.
     */
    private int animDuration = 3000;
    private ValueAnimator cleanAnimator;
    private boolean cleanDone = false;
    private long lastSize = 0;
    private AppPrefs prefs;
    private String unit;
    private TextView cleanSizeText;
    /**
     * Total size of the selected items, captured when the clean button is clicked and added to the
     * lifetime total in AppPrefs after the clean animation ends.
     */
    private long trashSize;
    /**
     * Shared with every JunkListAdapter built in this class, so all of them work on the same list.
     */
    private ArrayList<Long> childSizes;
    /**
     * One row per junk category and 1000 slots per row; showScanResult copies each item's checked
     * flag into it by position, and each adapter gets the same array.
     */
    private boolean[][] checkedStates;
    private LottieAnimationView cacheScanningAnimation;
    private CleanManager cleanManager;
    /**
     * Most recent progress seen on the main thread; starts empty with zeros so updateTrashProgress
     * has a value to chain to before any update arrives.
     */
    private ScanProgress lastProgress = new ScanProgress("", 0, 0);
    private ScanProgress currentProgress;
    private boolean isAnimating = false;
    /**
     * Latest total from onScanProgressUpdate; compared with lastTrashSize when a count-up ends to
     * decide whether to run another.
     */
    private long scannedSize = 0;
    /**
     * Size that updateTrashProgress last showed; zero means nothing shown yet, which sends the
     * next call down the animated path.
     */
    private long lastTrashSize = 0;
    /**
     * Running sum over the four scan types that share group 2, because each of their callbacks
     * reports only its own size.
     */
    private long miscTotal;
    /**
     * Maps each spinning image to the animator of its current round; the end listener compares
     * against this to decide whether to restart.
     */
    private HashMap<ImageView, ValueAnimator> spins = new HashMap<>();

    /**
     * Truncates toward zero rather than rounding: 12.37 becomes 123 after scaling and the cast,
     * then 12.3; 12.99 gives 12.9.
     */
    private float roundToOneDecimal(float value) {
        return (int) (value * 10) / 10.0f;
    }

    /**
     * Reads the unit from the suffix of the formatted size, testing GB, MB and KB in turn; any
     * other suffix counts as bytes.
     */
    private String getSizeUnit(long size) {
        String trashSize = SizeFormatter.format(size);
        if (trashSize.endsWith("GB")) {
            return "GB";
        } else if (trashSize.endsWith("MB")) {
            return "MB";
        } else if (trashSize.endsWith("KB")) {
            return "KB";
        } else {
            return "B";
        }
    }

    /**
     * Gives a one-character number a decimal part, for example "5" becomes "5.0", so short values
     * match the one-decimal look of the others; longer strings such as "12" come back unchanged,
     * and a single non-digit character makes parseInt throw.
     */
    private String normalizeNumber(String trashSize) {
        if (trashSize.length() == 1) {
            return Integer.parseInt(trashSize) + ".0";
        } else {
            return trashSize;
        }
    }

    /**
     * Reached both when initViews sees a recent clean and at the end of the clean animation; it
     * restyles the title bar for the light background, then plays the finish animation and, once
     * that ends, moves on to animateResult unless the activity is finishing.
     */
    private void showFinishedLayout(View finishedLayout) {
        titleText.setTextColor(getResources().getColor(R.color.colorBlack));
        titleText.setText(getResources().getString(R.string.clean));
        titleLeftButton.setImageResource(R.drawable.ic_arrow_back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ColorUtils.toStatusColor(getResources().getColor(R.color.colorWhite)));
        finishedLayout.setVisibility(View.VISIBLE);
        final LottieAnimationView finishAnimation = finishedLayout.findViewById(R.id.finish_animation);
        finishAnimation.playAnimation();
        // The listener is attached right after playAnimation, which still catches the end of this
        // run since playback has only just begun.
        finishAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing())
                    return;
                animateResult(finishAnimation, finishedLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Rotates the image by turns × 360 degrees over 16 seconds at constant speed. For example, 3
     * turns is 1080 degrees every 16 s. On end it calls itself again, so the spin goes on until
     * onDestroy cancels it, and each round creates a new animator.
     */
    private void spinImage(final ImageView image, final int turns) {
        // The animated value runs from 0 to turns, a count of full rotations, and the update
        // listener scales it to degrees.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, turns);
        valueAnimator.setDuration(16000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (Float) animation.getAnimatedValue();
                rotation *= 360;
                image.setRotation(rotation);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The restart happens here, for the image's current round only. A cancel also
                // ends the round, and onDestroy takes it out first, so the spin stops.
                if (spins.get(image) == valueAnimator)
                    spinImage(image, turns);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Registered before start so that, when this round ends, the identity check in the end
        // listener finds this exact animator.
        spins.put(image, valueAnimator);
        valueAnimator.start();
    }

    /**
     * Inflates the half-screen ad layout and asks AdManager to load an ad into it, with the
     * placement taken from the AD_CARD_1 integer resource.
     */
    private void loadAd(RelativeLayout adContainer) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View adView = inflater.inflate(R.layout.ad_half_screen_layout, null, false);

        AdManager.getInstance(this).loadAd(this, 0,
                adView, false, getResources().getInteger(R.integer.AD_CARD_1), new AdManager.AdLoadListener() {
                });
    }

    /**
     * Shows the stored cleaned-size text, then slides the result layout up while the background
     * animation moves up and fades over 1.5 s; when the slide ends, the result image animates in
     * and the background is hidden, while the ad container runs its own push animation.
     */
    private void animateResult(final LottieAnimationView bg, final View finishedLayout) {
        TextView trashSize = finishedLayout.findViewById(R.id.clean_data); //上面的释放垃圾大小
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf");
        trashSize.setTypeface(typeFace);
        String cleanText = prefs.getLastCleanText();
        // An empty stored text means no clean has stored one yet, so a fixed label is shown
        // instead.
        if (TextUtils.isEmpty(cleanText)) {
            cleanText = "30.9MB";
        }
        // Parsed as HTML, so any markup in the stored text is rendered; startCleaning stores the
        // plain output of SizeFormatter.format.
        trashSize.setText(Html.fromHtml(cleanText));
        final LinearLayout resultLayout = finishedLayout.findViewById(R.id.result_layout); //扫描结果
        resultLayout.setVisibility(View.VISIBLE);
        final RelativeLayout adContainer = finishedLayout.findViewById(R.id.ad_container);  //广告页
        final ImageView image = finishedLayout.findViewById(R.id.image);
        // Half the screen width left after removing 56 dp; for example, a 1080 px screen at
        // density 3 loses 168 px and yields 456 px, the distance the result layout rises.
        int width = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 56)) / 2;
        ObjectAnimator animator = new ObjectAnimator();
        // Below this level the placeholder animator is never started, so the end listener attached
        // further down does not fire and the result image stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animator = ObjectAnimator.ofFloat(resultLayout, "translationY", -width);  //resultLayout 到达 顶部最大位置上
            animator.setDuration(1500);
            animator.start();

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(bg, "translationY", -ScreenUtils.getScreenWidth(this) / 2);
            animator1.setDuration(1500);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(bg, "alpha", 1F, 0F);
            animator2.setDuration(1500);
            animator2.start();
        }


        adContainer.setVisibility(View.VISIBLE);
        loadAd(adContainer);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_result_animation);

        adContainer.startAnimation(animation);
        // Attached after start; the 1500 ms run has only just begun, so the end callback still
        // arrives.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.setVisibility(View.VISIBLE);
                Animation animation1 = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.result_image_translation);
                image.startAnimation(animation1);
                bg.setVisibility(View.INVISIBLE);
                if (isFinishing()) {

                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Shows the scanned total in the scanning header, counting up over 1.5 s when nothing has been
     * shown yet or when the old and new sizes are both in MB, and setting the text at once in
     * every other case.
     */
    private void updateTrashProgress(final ScanProgress progress) {
        if (DebugConfig.debug)
            Log.d(TAG, "trashProgress:" + progress.toString());
        final long size = progress.getSize();
        final TextView trash = findViewById(R.id.scanning_trash);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf");
        trash.setTypeface(typeFace);
        // Example: 12.3MB followed by 45.6MB animates; 900KB followed by 1.2MB jumps straight to
        // the new text, because the units differ.
        if (lastTrashSize == 0 || (getSizeUnit(lastTrashSize).equals(getSizeUnit(size)) &&
                "MB".equals(getSizeUnit(size)))) {
            isAnimating = true;
            final String unit = getSizeUnit(size);
            float start = 0;
            if (lastTrashSize != 0)
                start = Float.parseFloat(SizeFormatter.format(lastTrashSize).substring(0, SizeFormatter.format(lastTrashSize).length() - 2));
            final String trashSizeFormat = SizeFormatter.format(size);
            // Byte values end in the single letter B, so only one character is removed from them;
            // every other unit loses two.
            float end = Float.parseFloat(trashSizeFormat.substring(0,
                    trashSizeFormat.endsWith("GB") || trashSizeFormat.endsWith("MB") || trashSizeFormat.endsWith("KB") ? trashSizeFormat.length() - 2 : trashSizeFormat.length() - 1));
            final ValueAnimator trashAnimator = ValueAnimator.ofFloat(start, end);
            trashAnimator.setDuration(1500);

            trashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) trashAnimator.getAnimatedValue();
                    trash.setText(normalizeNumber(String.valueOf(roundToOneDecimal(value))) + unit);
                }
            });
            trashAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isFinishing())
                        return;
                    isAnimating = false;
                    // Chains to the newest progress when a larger size arrived during this
                    // animation, or while the animated update was below 100 percent, so the header
                    // keeps catching up with the scan.
                    if (scannedSize > lastTrashSize || progress.getPercent() != 100) {
                        updateTrashProgress(lastProgress);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            trashAnimator.start();
        } else if ("GB".equals(getSizeUnit(size)) || "MB".equals(getSizeUnit(size))) {
            String unit = getSizeUnit(size);
            String num = SizeFormatter.format(size).substring(0, SizeFormatter.format(size).length() - 2);
            num = normalizeNumber(num);
            trash.setText(num + unit);
        } else if ("KB".equals(getSizeUnit(size))) {
            String unit = getSizeUnit(size);
            String num = SizeFormatter.format(size).substring(0, SizeFormatter.format(size).length() - 2);
            num = normalizeNumber(num);
            trash.setText(num + unit);
        } else if ("B".equals(getSizeUnit(size))) {
            String unit = getSizeUnit(size);
            String num = SizeFormatter.format(size).substring(0, SizeFormatter.format(size).length() - 1);
            num = normalizeNumber(num);
            trash.setText(num + unit);
        }

        // Updated right away, even on the animated path, so the end check above compares later
        // sizes against this target rather than against the value the animation started from.
        lastTrashSize = size;
    }

    /**
     * Posts its UI changes through ThreadUtils and does the category and adapter work on the
     * calling thread; the scanning UI is torn down first, then the list is rebuilt from the
     * session.
     */
    private void showScanResult(final boolean cleanDone) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                lottieLayout.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(ColorUtils.toStatusColor(getResources().getColor(R.color.color_FFF5F5F5)));
                titleText.setTextColor(getResources().getColor(R.color.colorBlack));
                titleLeftButton.setImageResource(R.drawable.ic_arrow_back);
                mainContent.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.clean));
                scanAnimation.cancelAnimation();
                scanAnimation.pauseAnimation();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(ColorUtils.toStatusColor(getResources().getColor(R.color.color_FFF5F5F5)));
            }
        });

        if (this.cleanDone != cleanDone)
            return;
        // Publishes the session total in the static field MainPageFragment.junkSize before the
        // list is rebuilt.
        MainPageFragment.junkSize = cleanManager.getSession().getTotalSize();
        final ScanSession session = cleanManager.getSession();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                trashSizeText.setText(SizeFormatter.format(adapter.getTotalSize()));
                cleanButton.setText(getResources().getString(R.string.clean1) + "  " + SizeFormatter.format(adapter.getTotalSize()));
            }
        });
        session.start();
        List<Integer> emptyItems = new ArrayList<>();
        for (int i = 0; i < junkCategories.size(); i++) {
            JunkCategory category = junkCategories.get(i);
            // Each category object is locked while its items are replaced, so code that locks the
            // same object does not see it half updated.
            synchronized (category) {
                category.setItems(session.getCurrentItems());
            }
            if (!category.hasItems()) {
                emptyItems.add(i);
            }
        }
        if (!emptyItems.isEmpty()) {
            List<JunkCategory> group = new ArrayList<>(junkCategories);
            // Removing from the highest index down keeps the earlier indexes valid: empty indexes
            // [1, 3] from four categories remove 3 and then 1, which leaves categories 0 and 2.
            for (int i = emptyItems.size() - 1; i >= 0; i--) {
                int position = emptyItems.get(i);
                group.remove(position);
            }
            if (DebugConfig.debug)
                Log.d(TAG, "group.size:" + group.size());
            // Every category came back empty: the list is hidden and the button becomes OK, which
            // updateCleanButton keeps enabled and onClick treats as finish.
            if (group.size() == 0) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        expandableListView.setVisibility(View.GONE);
                        cleanButton.setText(getResources().getString(R.string.ok));
                        findViewById(R.id.junk_found).setVisibility(View.GONE);
                        findViewById(R.id.no_trash_content).setVisibility(View.VISIBLE);
                    }
                });
            }
            // Unlike the adapter built in initViews, this one gets true as its fifth argument.
            adapter = new JunkListAdapter(CleanActivity.this, group, junkGroups, expandedStates, true,
                    childSizes, checkedStates, cleanButton);
            adapter.setListener(this);
            // Rows of checkedStates follow the positions in the filtered list, so a removed
            // category's row is taken over by the next one that has items.
            for (int i = 0; i < group.size(); i++) {
                for (int j = 0; j < group.get(i).getItems().size(); j++) {
                    checkedStates[i][j] = group.get(i).getItems().get(j).isChecked();
                }
            }
        } else {
            adapter = new JunkListAdapter(CleanActivity.this, junkCategories, junkGroups, expandedStates, true,
                    childSizes, checkedStates, cleanButton);
            adapter.setListener(this);
            for (int i = 0; i < junkCategories.size(); i++) {
                for (int j = 0; j < junkCategories.get(i).getItems().size(); j++) {
                    checkedStates[i][j] = junkCategories.get(i).getItems().get(j).isChecked();
                }
            }
        }

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                expandableListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                updateCleanButton();
            }
        });

        // Groups are expanded 1.5 s later, and only those whose index is below the list's current
        // item count, so an index the list does not hold yet is never expanded.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i < expandableListView.getCount())
                        expandableListView.expandGroup(i);
                }
            }
        }, 1500);

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Removes the notification with this fixed id; onCreate calls it only when the intent's from
     * extra is "notification".
     */
    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(10086);
    }

    private void initViews() {
        inflater = LayoutInflater.from(getApplicationContext());
        long lastCleanTime = prefs.getLastCleanTime();
        long currentTime = System.currentTimeMillis();
        mainContent = findViewById(R.id.main_content);
        lottieLayout = findViewById(R.id.lottie_layout);
        scanAnimation = findViewById(R.id.scan_animation);
        cleanLayout = findViewById(R.id.clean_layout);

        titleLeftButton = findViewById(R.id.main_title_left_button);
        titleLeftButton.setOnClickListener(this);

        titleText = findViewById(R.id.main_title_text);
        titleText.setText(getResources().getString(R.string.junk_files));
        titleText.setTextColor(getResources().getColor(R.color.colorWhite));
        titleLeftButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);

        // cleaned within the last five minutes: show the finished screen instead of scanning again
        if (currentTime - lastCleanTime < 300000L) {
            mainContent.setVisibility(View.GONE);
            cleanFinishedLayout = findViewById(R.id.clean_finished_layout);
            showFinishedLayout(cleanFinishedLayout);
        } else {
            // Scanning path: the header, the three section animations and the list are set up, and
            // cleanButton stays disabled until updateCleanButton enables it.
            scanAnimation.playAnimation();
            setupHeader();

            scanAnimation.loop(true); //不断的重复动画
            // The scan animation loops but stays invisible; onBackPressed and onScanProgressUpdate
            // use only its running state, to tell that a scan is in progress.
            scanAnimation.setVisibility(View.INVISIBLE);
            scanAnimation.setSpeed(0.8f);

            scanAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            trashSizeText = mainContent.findViewById(R.id.trash_size);
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf");
            trashSizeText.setTypeface(typeFace);
            ((TextView) findViewById(R.id.scanning_trash)).setTypeface(typeFace);

            cacheScanningAnimation = findViewById(R.id.cache_scanning_animation);
            final LottieAnimationView junkFilesAnimation = findViewById(R.id.residual_junk_files_scanning_animation);
            LottieAnimationView cleanMoreAnimation = findViewById(R.id.clean_more_scanning_animation);
            cacheScanningAnimation.playAnimation();
            cacheScanningAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            junkFilesAnimation.playAnimation();
            cleanMoreAnimation.playAnimation();


            expandableListView = mainContent.findViewById(R.id.expandablaListView);


            cleanButton = mainContent.findViewById(R.id.main_clean_button);
            mainContent = mainContent.findViewById(R.id.main_content);
            cleanButton.setEnabled(false);
            cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
            cleanButton.setOnClickListener(this);

            appBarHeight = getResources().getDimensionPixelOffset(R.dimen.app_bar_height);
            // The two false arguments and this activity are passed through as they are; the
            // returned manager is used later for the session, stop and clean.
            cleanManager = junkScanner.createCleanManager(this, false, false);
            // This first adapter is built before any results exist and gets false as its fifth
            // argument.
            adapter = new JunkListAdapter(CleanActivity.this, junkCategories, junkGroups, expandedStates, false,
                    childSizes, checkedStates, cleanButton);
            adapter.setListener(this);
            expandableListView.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
            expandableListView.setAdapter(adapter);

            expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            // Returning true consumes the click so the list's own handling does not toggle the
            // group a second time; expanding passes false, so it does not animate.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (parent.isGroupExpanded(groupPosition))
                        parent.collapseGroup(groupPosition);
                    else
                        parent.expandGroup(groupPosition, false);

                    return true;
                }
            });
        }
    }

    private void initData() {
        junkGroups = new ArrayList<>();
        expandedStates = new HashMap<>(); //保存分组展开写状态
        junkScanner = JunkScanner.getInstance();
        junkCategories.clear();
        // The order fixes the group indexes that onScanItemUpdate writes to: 0 for app memory, 1
        // for app trash, 2 for misc, 3 for APK files.
        junkCategories.add(new AppMemoryJunk());
        junkCategories.add(new AppTrashJunk());
        junkCategories.add(new MiscJunk());
        junkCategories.add(new ApkJunk());
        childSizes = new ArrayList<>();
        // Sized as 4 by 1000 from the category list just built.
        checkedStates = new boolean[junkCategories.size()][1000];
        for (int i = 0; i < junkCategories.size(); i++) {
            JunkGroup junkGroup = new JunkGroup();
            junkGroups.add(junkGroup);
            // One JunkGroup and an expanded flag per category, so junkGroups and expandedStates
            // match junkCategories by index.
            expandedStates.put(i, true);
        }
    }

    private void startCleaning() {
        cleanAnimation = cleanLayout.findViewById(R.id.clean_animation);
        cleanAnimation.playAnimation();

        cleanAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // A zero delay posts the rest through ThreadUtils.runDelayed instead of running it inline.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                float end;
                // Splits the formatted total into number and unit; for example "123.4MB" sets unit
                // to MB and the end value to 123.4, and "512B" loses one character to give 512.
                String sizeString = SizeFormatter.format(adapter.getTotalSize());
                prefs.setLastCleanText(sizeString);
                if (sizeString.endsWith("GB")) {
                    unit = "GB";
                    end = Float.parseFloat(sizeString.substring(0, sizeString.length() - 2));
                } else if (sizeString.endsWith("MB")) {
                    unit = "MB";
                    end = Float.parseFloat(sizeString.substring(0, sizeString.length() - 2));
                } else if (sizeString.endsWith("KB")) {
                    unit = "KB";
                    end = Float.parseFloat(sizeString.substring(0, sizeString.length() - 2));
                } else {
                    unit = "B";
                    end = Float.parseFloat(sizeString.substring(0, sizeString.length() - 1));
                }
                // Counts from 0 up to the parsed number, so the clean screen always shows the unit
                // of the total at click time.
                cleanAnimator = ValueAnimator.ofFloat(0, end);
                cleanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The English locale fixes the decimal separator as a dot whatever the
                        // device's locale, so the count matches the stored text.
                        String number = String.format(Locale.ENGLISH, "%.1f", cleanAnimator.getAnimatedValue());
                        cleanSizeText.setText(number + " " + unit);
                    }
                });
                cleanAnimator.addListener(new Animator.AnimatorListener() {
                    // Set when onBackPressed cancels the count; ValueAnimator calls
                    // onAnimationCancel before onAnimationEnd, so the flag is already set when the
                    // delayed runnable checks it.
                    boolean cancelled = false;

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Waits 400 ms after the count ends, then rechecks cancellation and
                        // finishing before recording anything.
                        ThreadUtils.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (DebugConfig.debug)
                                    Log.d(TAG, "clean onAnimationEnd cleanAnimator.isRunning:" + cleanAnimator.isRunning());
                                if (cancelled)
                                    return;
                                if (isFinishing())
                                    return;
                                int cleanCount = AppPrefs.getInstance().getCleanCount();
                                AppPrefs.getInstance().setCleanCount(cleanCount + 1);
                                int sessionCount = AppPrefs.getInstance().getSessionCount();
                                AppPrefs.getInstance().setSessionCount(sessionCount + 1);
                                prefs.setLastCleanText(SizeFormatter.format(adapter.getTotalSize()));
                                long totalCleaned = prefs.getTotalCleaned();
                                // Adds trashSize, captured in onClick, to the total kept in
                                // AppPrefs.
                                totalCleaned += trashSize;
                                prefs.setTotalCleaned(totalCleaned);
                                Intent intent = new Intent("master.app.boostmaster.clean");
                                sendBroadcast(intent);
                                long time = System.currentTimeMillis();
                                // The same timestamp is written as the clean time and as the last
                                // open time.
                                prefs.setCleanTime(time);
                                prefs.setLastOpenTime(time);
                                showFinishedLayout(findViewById(R.id.clean_finished_layout));
                            }
                        }, 400);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (DebugConfig.debug)
                            Log.d(TAG, "clean onAnimationEnd onAnimationRepeat");
                    }
                });
                cleanAnimator.setDuration(animDuration + 800);
                cleanAnimator.start();
            }
        }, 0);

    }

    private void setupHeader() {
        TextView usedAndTotal = findViewById(R.id.used_and_total);
        String stringFormat = getResources().getString(R.string.used_and_total);

        // Index 0 holds the used amount and index 1 the total; both are shown with
        // SizeFormatter.formatSize.
        int[] memory = MemoryInfo.getMemory();
        int total = memory[1];
        int used = memory[0];

        usedAndTotal.setText(String.format(stringFormat,
                SizeFormatter.formatSize(used),
                SizeFormatter.formatSize(total)
        ));

        ImageView circle2 = findViewById(R.id.circle_2);
        // Three turns per 16 s is 67.5 degrees a second, and two turns is 45, so the two circles
        // turn at different speeds.
        spinImage(circle2, 3);
        ImageView circle1 = findViewById(R.id.circle_1);
        spinImage(circle1, 2);

        WaveView waveView = findViewById(R.id.drink_waveview);
        WaveAnimator animator = new WaveAnimator(waveView, 0.95f);
        animator.start();

        RelativeLayout rootLayout = findViewById(R.id.lottie_layout);

        int colorTop = getResources().getColor(R.color.color_FF3D60E7);  //默认颜色
        int colorBottom = getResources().getColor(R.color.color_FFFF5C5C);

        animateBackground(rootLayout, colorTop, colorBottom);

    }

    @Override
    public void updateCleanButton() {
        // Called from showScanResult and through the adapter listener; it refreshes the button
        // label and header from the adapter's current total.
        long totalSize = adapter.getTotalSize();
        // When nothing was found the button reads OK, and keeps reading it.
        if (!getResources().getString(R.string.ok).equals(cleanButton.getText().toString()))
            cleanButton.setText(getResources().getString(R.string.clean1) + "  " + SizeFormatter.format(adapter.getTotalSize()));
        trashSizeText.setText(SizeFormatter.format(adapter.getTotalSize()));
        // The button is disabled only when nothing is selected and it does not read OK, so the OK
        // state can still be clicked to finish.
        if (totalSize == 0 && !getResources().getString(R.string.ok).equals(cleanButton.getText().toString())) {
            cleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
        }
    }

    /**
     * The confirm button stops the clean manager with true, shows whatever the session holds
     * through showScanResult and switches from the scanning UI to the list; the cancel button only
     * closes the dialog.
     */
    public void showCancelDialog(Context context, String title, String message) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View contentView = LayoutInflater.from(context).inflate(R.layout.cancel_dialog_layout, null, false);
        TextView titleTV = contentView.findViewById(R.id.titleTV);
        TextView messageTV = contentView.findViewById(R.id.messageTV);
        titleTV.setText(title);
        messageTV.setText(message);
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cleanManager.stop(true);
                showScanResult(cleanDone);
                lottieLayout.setVisibility(View.GONE);
                scanAnimation.cancelAnimation();
                scanAnimation.pauseAnimation();
                mainContent.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ColorUtils.toStatusColor(getResources().getColor(R.color.color_FFF5F5F5)));
                }
            }
        });

        dialog.setView(contentView);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * ArgbEvaluator blends each color channel separately over the 3 s run, and the status bar
     * follows each frame through ColorUtils.toStatusColor.
     */
    public void animateBackground(final RelativeLayout layout, int fromColor, int toColor) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor); //颜色的色差过度
        colorAnimation.setDuration(3000);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color = (Integer) animator.getAnimatedValue();
                layout.setBackgroundColor(color);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ColorUtils.toStatusColor(color));
                }
            }
        });
        colorAnimation.start();
    }

    @Override
    public void onScanItemUpdate(ScanType type, long size) {

        // Single-type groups take the reported size as is, while the misc group adds it to
        // miscTotal: a 2 MB thumbnail report and then a 1 MB log report show 3 MB.
        switch (type) {
            case APP_MEM:
                junkGroups.get(0).setSelected(true);
                junkGroups.get(0).setSize(size);
                break;
            case APP_TRASH_FILE:
                junkGroups.get(1).setSelected(true);
                junkGroups.get(1).setSize(size);
                break;

            case THUMBNAIL:
            case TEMP_FILE:
            case LOG_FILE:
            case EMPTY_FOLDER:
                miscTotal += size;
                junkGroups.get(2).setSelected(true);
                junkGroups.get(2).setSize(miscTotal);
                break;
            case APK_FILE:
                junkGroups.get(3).setSelected(true);
                junkGroups.get(3).setSize(size);
                break;
            default:
        }

        // A copy of the group list goes into a new adapter, which replaces the list's adapter 1.5
        // s later; other scan types change no group but still cause a rebuild.
        ArrayList<JunkGroup> group = new ArrayList<>(junkGroups);
        adapter = new JunkListAdapter(CleanActivity.this, junkCategories, group, expandedStates,
                false, childSizes, checkedStates, cleanButton);
        adapter.setListener(this);
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                expandableListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }, 1500);
    }

    @Override
    public void onScanProgressUpdate(String desc, int percent, long size) {
        if (DebugConfig.debug)
            Log.d(TAG, "onScanProgressUpdate desc:" + desc + ",percent:" + percent + ",size:" + size);
        long lastScanSize = size;

        // At 100 percent the session's total replaces the reported size, so the final header value
        // matches the session.
        if (percent == 100)
            lastScanSize = cleanManager.getSession().getTotalSize();
        lastSize = lastScanSize;
        currentProgress = new ScanProgress();
        currentProgress.setDesc(desc);
        currentProgress.setPercent(percent);
        currentProgress.setSize(lastScanSize);
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.scanning_data)).setText(desc);
            }
        }, 0);

        // The size and progress are copied into final locals so the posted runnable sees this
        // update's values.
        final long sizeSnapshot = lastScanSize;
        // Only this main-thread runnable writes scannedSize and lastProgress, and the count-up
        // chain in updateTrashProgress reads them.
        final ScanProgress progressSnapshot = currentProgress;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                scannedSize = sizeSnapshot;
                lastProgress = progressSnapshot;
                // Skips sizes that are not larger than the one already shown, and ignores updates
                // once the scan animation has stopped.
                if (lastTrashSize < sizeSnapshot && scanAnimation.isAnimating()) {
                    updateTrashProgress(progressSnapshot);
                }
            }
        });

    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanFinished() {
        if (DebugConfig.debug)
            Log.d(TAG, "=====onScanfinish");
        showScanResult(cleanDone);

    }

    @Override
    public void onScanIdle() {

    }

    @Override
    public void onScanStopped() {
        if (DebugConfig.debug)
            Log.d(TAG, "======onScanStop");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter,
                R.anim.activity_right_exit);
    }

    @Override
    public void onBackPressed() {
        // Pausing and cancelling sets the cancelled flag in startCleaning's listener, so the
        // delayed work that records the clean and shows the finished layout does not run.
        if (cleanAnimator != null && cleanAnimator.isRunning()) {
            cleanAnimator.pause();
            cleanAnimator.cancel();
        }
        if (scanAnimation != null) {
            boolean animationRunning = this.scanAnimation.isAnimating();
            // While scanning, back asks for confirmation instead of leaving; the return keeps the
            // activity open.
            if (animationRunning) {
                if (!isFinishing())
                    showCancelDialog(this, normalizeNumber(getResources().getString(R.string.cancel_scanning)),
                            normalizeNumber(getResources().getString(R.string.scanning_trash_files)));
                return;
            }
        }
        // After the normal back handling, a broadcast is sent whose action is the package name
        // followed by "BACK_ACTION".
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction(getPackageName() + "BACK_ACTION");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_clean_button:
                // OK is shown only when the scan found nothing, so the button then closes the
                // screen instead of cleaning.
                if (cleanButton.getText().toString().equals(getString(R.string.ok))) {
                    finish();
                    break;
                }
                cleanButton.setEnabled(false);
                mainContent.setVisibility(View.GONE);
                cleanLayout = findViewById(R.id.clean_layout);
                cleanLayout.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.junk_files));

                cleanSizeText = cleanLayout.findViewById(R.id.trash_size);
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf");
                cleanSizeText.setTypeface(typeFace);
                // Captured before clean is called, while the adapter still reports the selected
                // total.
                trashSize = adapter.getTotalSize();
                if (DebugConfig.debug)
                    Log.d(TAG, "trashSize1111:" + trashSize);
                cleanManager.clean(CleanActivity.this, adapter.getSelectedItems());
                startCleaning();
                break;
            case R.id.main_title_left_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        setContentView(R.layout.activity_clean);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ColorUtils.toStatusColor(getResources().getColor(R.color.trash_main)));
        prefs = AppPrefs.getInstance();
        // Both read and write storage must be granted before any data or views are set up;
        // otherwise, on Android 6.0 and later, a request for both is made with request code 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //有权限需要做的事
            initData();
            initViews();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                a.a.a.a.b_2.a(this)
                        .a(100)
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .a();
            }
        }
        // Opened with the extra from set to "notification": the matching notification is
        // cancelled.
        String from = getIntent().getStringExtra("from");
        if (from != null && from.equals("notification")) {
            cancelNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The values are copied and the map emptied before any cancel, so each cancelled round's
        // end listener finds no entry for its image and does not start another.
        ArrayList<ValueAnimator> spinning = new ArrayList<>(spins.values());
        spins.clear();
        for (ValueAnimator spin : spinning)
            spin.cancel();
        AdManager.getInstance(this).destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        a.a.a.a.b_2.a(this, requestCode, permissions, grantResults);
        // Rechecks both permissions after the result is handled and, when both are granted, runs
        // the same setup as onCreate.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initData();
            initViews();
        }
    }

    /**
     * Every activity started from here slides in from the right, while finish uses the mirrored
     * left-enter and right-exit pair.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter,
                R.anim.activity_left_exit);
    }
}
