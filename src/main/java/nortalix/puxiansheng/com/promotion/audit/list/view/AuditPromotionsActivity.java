/*
 * Shows a two-page promotion audit screen. A ViewPager holds an auditing list and an audited list,
 * each an AuditPromotionsFragment built in initData. Two text tabs, each with an underline view,
 * show which page is selected. Tapping a tab moves the pager and swiping restyles the tabs, so
 * both paths end in the same highlighted state. The search box changes its own look as text is
 * typed or cleared. The search icon sends the typed text to the fragment at the pager's current
 * index, which restarts that list from page one.
 */
package nortalix.puxiansheng.com.promotion.audit.list.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.promotion.audit.list.adapter.PromotionsPagerAdapter;
import nortalix.puxiansheng.com.widget.DPUtil;

public class AuditPromotionsActivity extends BaseActivity {
    /**
     * Pages in tab order: index 0 is the auditing list and index 1 is the audited list. The tab
     * listener and the search click both depend on this order.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.audit_activity);
        init();
    }

    private void init() {
        // Data has to be built first, because initView passes this list to the pager adapter and
        // the search click indexes into it.
        initData();
        initView();
    }

    private void initData() {
        fragments = new ArrayList<>();
        fragments.add(AuditPromotionsFragment.newInstance(AuditPromotionsFragment.MODE_AUDITING));
        fragments.add(AuditPromotionsFragment.newInstance(AuditPromotionsFragment.MODE_AUDITED));
    }

    private void initView() {
        findViewById(R.id.titleBack).setOnClickListener(v -> finish());
        final TextView auditing = findViewById(R.id.auditing);
        final TextView audited = findViewById(R.id.audited);
        final View auditingLine = findViewById(R.id.auditingLine);
        final View auditedLine = findViewById(R.id.auditedLine);
        final ViewPager pager = findViewById(R.id.listPager);
        pager.setAdapter(new PromotionsPagerAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the auditing tab and any other position highlights the
                // audited tab. This repeats the tab listener's styling so that swiping between
                // pages keeps the tabs in step.
                if (position == 0){
                    auditing.setTextColor(Color.parseColor("#2A2A2A"));
                    auditingLine.setVisibility(View.VISIBLE);
                    audited.setTextColor(Color.parseColor("#D1D1D1"));
                    auditedLine.setVisibility(View.GONE);
                }else {
                    auditing.setTextColor(Color.parseColor("#D1D1D1"));
                    auditingLine.setVisibility(View.GONE);
                    audited.setTextColor(Color.parseColor("#2A2A2A"));
                    auditedLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A tab click applies the same styling as onPageSelected and then selects the matching
        // pager index. When the index changes, ViewPager also calls onPageSelected, which sets the
        // same state again.
        View.OnClickListener tabListener = v -> {
          switch (v.getId()){
              case R.id.auditing:
                  auditing.setTextColor(Color.parseColor("#2A2A2A"));
                  auditingLine.setVisibility(View.VISIBLE);
                  audited.setTextColor(Color.parseColor("#D1D1D1"));
                  auditedLine.setVisibility(View.GONE);
                  pager.setCurrentItem(0);
                  break;
              case R.id.audited:
                  auditing.setTextColor(Color.parseColor("#D1D1D1"));
                  auditingLine.setVisibility(View.GONE);
                  audited.setTextColor(Color.parseColor("#2A2A2A"));
                  auditedLine.setVisibility(View.VISIBLE);
                  pager.setCurrentItem(1);
                  break;
          }
        };
        auditing.setOnClickListener(tabListener);
        audited.setOnClickListener(tabListener);
        final ImageView search = findViewById(R.id.search);
        final EditText inputSearchContent = findViewById(R.id.input_search_content);
        inputSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present, the search icon is shown and the leading drawable is removed.
                // Padding becomes an even 10dp and alignment moves to the start, so typed text
                // begins at the left edge.
                if (s.toString().length()>0){
                    search.setVisibility(View.VISIBLE);
                    inputSearchContent.setCompoundDrawables(null,null,null,null);
                    inputSearchContent.setPadding(DPUtil.dip2px(getApplication(), 10),DPUtil.dip2px(getApplication(), 10),DPUtil.dip2px(getApplication(), 10),DPUtil.dip2px(getApplication(), 10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                }else {
                    // With empty text, the search icon is hidden and the leading drawable comes
                    // back with 48dp side padding and centred alignment. The soft keyboard is then
                    // toggled and focus is dropped.
                    search.setVisibility(View.GONE);
                    inputSearchContent.setCompoundDrawablesWithIntrinsicBounds(getApplication().getDrawable(R.drawable.ic_search_order_list_disable),null,null,null);
                    inputSearchContent.setPadding(DPUtil.dip2px(getApplication(), 48),DPUtil.dip2px(getApplication(), 10),DPUtil.dip2px(getApplication(), 48),DPUtil.dip2px(getApplication(), 10));
                    inputSearchContent.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null){
                        inputMethodManager.toggleSoftInput(0,0);
                    }
                    inputSearchContent.clearFocus();
                }
            }
        });
        // Casts the fragment at the pager's current index and passes it the box's text.
        // getPromotions then restarts that list at page 1 with this search.
        search.setOnClickListener(v -> ((AuditPromotionsFragment)fragments.get(pager.getCurrentItem())).getPromotions(inputSearchContent.getText().toString()));
    }
}
