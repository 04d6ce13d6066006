/*
 * Shows the image paths passed in the launching intent as a swipeable pager, opening on the path
 * given as "entity", and lets the user ask for the image on screen to be deleted or moved out.
 * onCreate calls bindViews before loadData, because loadData gives the adapter to the pager that
 * bindViews looks up. setupListeners runs last because its callbacks read the list that loadData
 * filtered. A page listener keeps selectedPath in step with the visible page. Each action button
 * confirms through a dialog, then returns the path with an "action" of "delete" or "unlock" as a
 * RESULT_OK result and finishes.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.LockActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter.VPImageAdapter;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.view.MyViewPager;

import java.util.Iterator;
import java.util.List;

public class ShowImageActivity extends LockActivity {
    private MyViewPager viewPager;
    private VPImageAdapter pagerAdapter;
    /**
     * Index of the page shown first, computed once in loadData after the placeholder entries are
     * removed.
     */
    private int currentIndex;

    private List<String> entities;
    /**
     * Path the two buttons act on. It starts as the "entity" extra and is replaced each time the
     * user settles on another page.
     */
    private String selectedPath;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.imagelock_image_view);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        bindViews();
        loadData();
        setupListeners();
    }

    private void setupListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // entities is the same filtered list the adapter pages through, so the selected
                // position maps straight to the path on screen.
                selectedPath = entities.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The delete dialog opens whatever selectedPath holds. The path is checked only when the
        // user confirms, and confirming with an empty or null path leaves the activity open
        // without a result.
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);

                builder.setTitle(R.string.imagelock_delete)
                        .setMessage(R.string.imagelock_delete_alert);

                builder.setNegativeButton(R.string.applock_cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton(R.string.applock_done, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedPath != null && !selectedPath.isEmpty()) {
                            Intent intent = new Intent();
                            // The caller reads the chosen path from "data" and what to do with it
                            // from "action"; GalleryAdapter starts this activity with request code
                            // 111.
                            intent.putExtra("data", selectedPath);
                            intent.putExtra("action", "delete");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                builder.show();

            }
        });

        findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike delete, unlock checks the path before showing the dialog and checks it
                // again on confirm.
                if (selectedPath != null && !selectedPath.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.DialogStyle);
                    builder.setTitle(R.string.imagelock_move_out)
                            .setMessage(R.string.imagelock_move_out_one);

                    builder.setNegativeButton(R.string.applock_cancel, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton(R.string.applock_done, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (selectedPath != null && !selectedPath.isEmpty()) {
                                Intent intent = new Intent();
                                intent.putExtra("data", selectedPath);
                                intent.putExtra("action", "unlock");
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    private void loadData() {
        extras = getIntent().getExtras();
        // The "entities" extra is required here, and the list is filtered in place. Removing
        // through the iterator avoids the ConcurrentModificationException that a remove inside a
        // for-each loop would raise.
        entities = extras.getStringArrayList("entities");
        // ad placeholders are not shown in the pager
        Iterator<String> iterator = entities.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            if (path.equals("ad") || path.equals("admob")) {
                iterator.remove();
            }
        }

        selectedPath = extras.getString("entity");
        // The start index must be computed after filtering so it matches adapter positions. For
        // example, with [a, ad, b] and entity b, the filtered list is [a, b] and the index is 1;
        // before filtering it would be 2.
        currentIndex = findStartIndex();

        pagerAdapter = new VPImageAdapter(this, entities);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to two pages on each side of the current one alive, so nearby images do not
        // reload on every swipe.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Linear search for the first entry equal to selectedPath. Falls back to 0, so an unknown path
     * opens the pager on the first image.
     */
    private int findStartIndex() {
        for (int i = 0; i < entities.size(); i++) {
            if (selectedPath.equals(entities.get(i))) return i;
        }
        return 0;
    }

    private void bindViews() {
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes without setting a result. The method returns true for every item,
        // so every menu selection counts as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
