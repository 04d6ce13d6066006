/*
 * Shows the outcome of a scan: a header flag reading at risk or safe, a list of flagged apps, an
 * ad slot and an optional recommendation card. onCreate reads the MD5Entities extra into
 * scanResults and, when that list is non-empty, fills the RecyclerView through
 * MainScanResultAdapter. Tapping an entry opens MD5ResultActivity with request code 222. The
 * remove-all button sends one ACTION_DELETE intent per entry with request code 9001.
 * onActivityResult then drops entries whose packages are gone and switches the header to the safe
 * state once the adapter count reaches zero. scanResults, scanAdapter and selectedEntity are
 * shared by all these callbacks.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.a_2;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.helper.AppLauncher;
import com.security.antivrus.total.virus.cleaner.boost.adapter.MainScanResultAdapter;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5ResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.ActionBarStyler;
import com.security.antivrus.total.virus.cleaner.boost.util.DimenUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;
import com.security.antivrus.total.virus.cleaner.boost.view.FullyLinearLayoutManager;
import com.trustlook.sdk.b.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Main_Scan_Result extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_titile_main)
    TextView tvTitileMain;
    @Bind(R.id.iv_fullscan)
    ImageView ivFullscan;
    @Bind(R.id.rl_tool)
    RelativeLayout rlTool;
    @Bind(R.id.iv_flag)
    ImageView ivFlag;
    @Bind(R.id.tv_flag)
    TextView tvFlag;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.bt_removeall)
    Button btRemoveall;
    @Bind(R.id.cd_viruslist)
    CardView cdViruslist;
    @Bind(R.id.ad_daily_view)
    FrameLayout adDailyView;
    @Bind(R.id.cd_daily_showadv)
    CardView cdDailyShowadv;
    @Bind(R.id.cv_recomment_superclean)
    CardView cvRecommentSuperclean;
    @Bind(R.id.ll_sr_bottom)
    LinearLayout llSrBottom;
    @Bind(R.id.view_sr_bottom)
    View viewSrBottom;

    /**
     * mergeEntities appends into this list and returns it. After onCreate, scanResults refers to
     * this same list object, so a removal through either name affects both.
     */
    private List<MD5Entity> entityList = new ArrayList<>();

    /**
     * Holds the entries shown in the list and handed to MainScanResultAdapter. Every removal path
     * below calls notifyDataSetChanged afterwards.
     */
    private List<MD5Entity> scanResults;

    /**
     * Set only when the intent carries a virusInfos extra; otherwise it stays null.
     */
    private List<b_2> virusInfos;

    private MainScanResultAdapter scanAdapter;

    /**
     * Holds the entry that was last tapped, or the entry last visited by uninstallAll's loop or by
     * the handler. The 222 branch of onActivityResult reads it to check whether that package is
     * gone.
     */
    private MD5Entity selectedEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result);
        ButterKnife.bind(this);

        ActionBarStyler.apply(this, getResources().getDrawable(R.drawable.actionbar_background));

        a_2.a(AntiVirusApplication.app).e(0);
        // Fills adDailyView, so it must run after ButterKnife.bind has set that field.
        loadNativeAd();

        setupClickListeners();
        setupRecommendCard();

        // onCreate runs before the first layout pass, so the height is read after that pass.
        llSrBottom.post(new Runnable() {
            @Override
            public void run() {
                adjustBottomHeight();
            }
        });


        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("MD5Entities")) {
                // The unchecked cast relies on the sender storing a List of MD5Entity under this
                // key. Any other type fails here with ClassCastException.
                scanResults = (List<MD5Entity>) intent.getSerializableExtra("MD5Entities");
                // Because mergeEntities returns entityList, a missing or null extra still gives an
                // empty list, not null. For example, a null extra gives size 0, the list card is
                // hidden, and scanAdapter stays null.
                scanResults = mergeEntities(scanResults);
                //show viruls
                if (scanResults != null && scanResults.size() > 0) {
                    ivFlag.setImageResource(R.drawable.ic_antivirus);
                    tvFlag.setText(R.string.at_risk);
                    cdViruslist.setVisibility(View.VISIBLE);
                    // The adapter, the layout manager and the item listener are only created when
                    // there is at least one entry.
                    scanAdapter = new MainScanResultAdapter(scanResults, this);
                    rv.setLayoutManager(new FullyLinearLayoutManager(this));
                    rv.setAdapter(scanAdapter);

                    scanAdapter.setOnItemClickListener(new MainScanResultAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (scanAdapter != null && scanAdapter.getItemCount() > 0) {
                                // The clicked position is used directly as an index into
                                // scanResults.
                                selectedEntity = scanResults.get(position);
                                if (selectedEntity != null) {
                                    EventTracker.getInstance(getApplicationContext()).logEvent("首页扫描", "点击", "查看结果");
                                    Intent detailIntent = new Intent(Main_Scan_Result.this, MD5ResultActivity.class);
                                    detailIntent.putExtra("entity", selectedEntity);
                                    // Request code 222 routes the return to the first branch of
                                    // onActivityResult. That branch decides by whether this
                                    // entry's package is still installed, not by the result code.
                                    startActivityForResult(detailIntent, 222);
                                }
                            }
                        }
                    });

                } else {
                    cdViruslist.setVisibility(View.GONE);
                }
            }
            // Read independently of MD5Entities, so either extra can be present without the other.
            if (intent.hasExtra("virusInfos")) {
                virusInfos = (List<b_2>) intent.getSerializableExtra("virusInfos");
            }
        }
    }


    /**
     * If the bottom area measures under 500dp, the spacer view is set to 320dp. Before the first
     * layout getHeight() returns 0, so this runs after it.
     */
    private void adjustBottomHeight() {
        int height = llSrBottom.getHeight();
        if(height < DimenUtil.dp(500.0F)){
            // The cast works only while viewSrBottom's parent in the layout is a LinearLayout. Any
            // other parent makes this throw ClassCastException.
            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) viewSrBottom.getLayoutParams();
            layoutParams.height = DimenUtil.dp(320.0F);
            viewSrBottom.setLayoutParams(layoutParams);
        }

    }

    /**
     * Appends every element of results to entityList in order and returns entityList itself. Null
     * or empty input leaves it unchanged, so the result is never null. A second call would append
     * the same entries again, for example two entries becoming four.
     */
    private List<MD5Entity> mergeEntities(List<MD5Entity> results) {

        if (results != null && results.size() > 0) {
            for (MD5Entity md5Entity : results) {
                if (entityList != null) {
                    entityList.add(md5Entity);
                }
            }
        }
        return entityList;
    }

    private void setupRecommendCard() {
        // The card's visibility is tied to the isRecommend_superclean key, and onViewClicked
        // writes false to that same key.
        AppLauncher.setVisibleIfEnabled(cvRecommentSuperclean, "isRecommend_superclean");
    }

    private void setupClickListeners() {
        btRemoveall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallAll();
            }
        });

        ivFullscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same target is also opened by the full_scan menu item in
                // onOptionsItemSelected.
                startActivity(new Intent(Main_Scan_Result.this, NewFullScanActivity.class));
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the back icon and the system back key behave the
                // same.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back opens MainActivity instead of finishing this activity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void loadNativeAd() {
        AdUtils.showBannerAdWithTag(adDailyView,"扫描界面native",0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.scan_result_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.full_scan:
                startActivity(new Intent(this, NewFullScanActivity.class));
                break;
            default:
                break;
        }
        // Returns true for every item, including ones the switch does not handle.
        return true;
    }

    /**
     * 卸载所有
     */

    public void uninstallAll() {

        // Sends one ACTION_DELETE intent per entry, each with request code 9001, so the 9001
        // branch of onActivityResult runs once per prompt. For example, three entries give three
        // uninstall prompts. EXTRA_RETURN_RESULT asks the package installer to report the outcome
        // as the result code, which that branch compares with RESULT_OK.
        EventTracker.getInstance(getApplication()).logEvent("MainScan", "清理开始");
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int count = 0; count < scanResults.size(); count++) {

                    selectedEntity = scanResults.get(count);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DELETE);
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    intent.setData(Uri.parse("package:" + scanResults.get(count).getApplicationInfo().packageName));
                    startActivityForResult(intent, 9001);
                }

            }
        }).start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Return from MD5ResultActivity. The entry is removed only if its package is no longer
        // installed, and the outcome is passed on to this activity's caller through setResult.
        if (requestCode == 222) {
            if (AppLauncher.isPackageInstalled(Main_Scan_Result.this, selectedEntity.getApplicationInfo().packageName)) {
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
            } else {

                System.out.println("删除成功------>");
                scanResults.remove(selectedEntity);
                scanAdapter.notifyDataSetChanged();
                // When no entries remain, the header switches to the safe icon and text and the
                // list card is hidden. The same step follows the 9001 branch.
                if (scanAdapter.getItemCount() == 0) {
                    tvFlag.setText("All Safe");
                    ivFlag.setImageResource(R.mipmap.safe);
                    cdViruslist.setVisibility(View.GONE);

                }
                setResult(RESULT_OK);
            }
        }

        // The returned data is not read to learn which package was removed. Instead, the loop
        // removes the first entry whose package is no longer installed and then stops. Two
        // accepted prompts therefore give two callbacks, each removing one entry.
        if (requestCode == 9001) {

            if (Activity.RESULT_OK == resultCode) {

                synchronized (String.class) {
                    System.out.println("删除成功------>");
                    Iterator<MD5Entity> iterator = scanResults.iterator();
                    while (iterator.hasNext()) {
                        MD5Entity next = iterator.next();
                        if (!AppLauncher.isPackageInstalled(this, next.getApplicationInfo().packageName)) {
                            iterator.remove();
                            break;
                        }
                    }

                    scanAdapter.notifyDataSetChanged();

                    if (scanAdapter.getItemCount() == 0) {
                        tvFlag.setText("All Safe");
                        ivFlag.setImageResource(R.mipmap.safe);
                        cdViruslist.setVisibility(View.GONE);

                    }

                }
            } else {

                System.out.println("删除失败------>");
            }
        }
    }


    /**
     * Handles what == 1101 only and ignores all other messages. It removes entities that AppLauncher
     * reports as installed, then refreshes the header.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1101:

                    for (int count = 0; count < scanResults.size(); count++) {

                        selectedEntity = scanResults.get(count);
                        if (AppLauncher.isPackageInstalled(Main_Scan_Result.this, selectedEntity.getApplicationInfo().packageName)) {

                            scanResults.remove(selectedEntity);
                        }

                    }

                    scanAdapter.notifyDataSetChanged();

                    if (scanAdapter.getItemCount() == 0) {
                        tvFlag.setText(R.string.all_safe);
                        ivFlag.setImageResource(R.mipmap.safe);
                        cdViruslist.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.cv_recomment_superclean)
    public void onViewClicked() {
        // Calls openAppOrStore with the package returned by packageForCode(1), then stores false
        // under the key that setupRecommendCard passes when setting the card's visibility.
        AppLauncher.openAppOrStore(AppLauncher.packageForCode(1));
        PrefStore.putBoolean("isRecommend_superclean", false);

    }
}
