/*
 * Shows a full-screen dialog for picking one Agent from a list sorted and grouped by the first
 * letter of each agent's spell. The agents and an optional title come in through the argument
 * bundle, are sorted in onCreate, and feed the adapter, the side letter index and a sticky-header
 * decoration in onViewCreated. Typing in the search box filters the adapter. Touching a letter
 * scrolls to the first agent with that letter. When a list is published on the "adapter"
 * LiveEventBus key, the decoration is rebuilt to read its headers from that list. A tap passes the
 * agent once to the listener and closes the dialog, and onStart sizes the window and moves the
 * title below the status bar.
 */
package nortalix.puxiansheng.com.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.contact.adapter.ContactListAdapter;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.widget.DPUtil;
import nortalix.puxiansheng.com.widget.lm.CustomLayoutManager;
import nortalix.puxiansheng.com.widget.view.LetterDecoration;
import nortalix.puxiansheng.com.widget.view.LetterSideView;

public class ContactPickerDialog extends DialogFragment {

    /**
     * Sorted in place in onCreate; the letter index and the first decoration look up positions in
     * this list.
     */
    private List<Agent> agents;
    /**
     * Holds the context from getContext() until onDismiss sets it to null.
     */
    Context context;
    /**
     * Set to null after the first selection, so a second tap before the dialog closes does
     * nothing.
     */
    private OnAgentSelectListener onAgentSelectListener;
    // 顶部的标题
    private String title;
    /**
     * Found in onViewCreated and read in onStart, which runs later, to add the status bar margin.
     */
    private ConstraintLayout titleContainer;
    /**
     * Kept in a field so the current decoration can be removed before a replacement is added.
     */
    private RecyclerView.ItemDecoration decoration;

    /**
     * The cast needs an ArrayList of Parcelable agents; any other List implementation fails with a
     * ClassCastException.
     */
    public static ContactPickerDialog newInstance(List<Agent> agents) {
        ContactPickerDialog contactPickerDialog = new ContactPickerDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("agents", (ArrayList<? extends Parcelable>) agents);
        contactPickerDialog.setArguments(args);
        return contactPickerDialog;
    }

    /**
     * Same as the other factory, but also stores a title that replaces the layout's default title
     * text.
     */
    public static ContactPickerDialog newInstance(List<Agent> agents, String title) {
        ContactPickerDialog contactPickerDialog = new ContactPickerDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("agents", (ArrayList<? extends Parcelable>) agents);
        args.putString("title", title);
        contactPickerDialog.setArguments(args);
        return contactPickerDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss();
        // Must run before the dialog is built, and onCreate runs before that happens.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ContactDialogStyle);
        context = new WeakReference<>(getContext()).get();
        Bundle args = getArguments();
        if (null != args) {
            agents = args.getParcelableArrayList("agents");
            title = args.getString("title");
            // The letter index and the grouping both read agents by position, so they need agents
            // with the same first letter next to each other.
            Collections.sort(agents);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.contact_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleContainer = view.findViewById(R.id.titleContainer);
        TextView titleTextView = view.findViewById(R.id.title);
        // An empty or null title leaves the text from the layout.
        if (!TextUtils.isEmpty(title)) titleTextView.setText(title);
        TextView selectedLetterView = view.findViewById(R.id.selectedLetterView);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        RecyclerView contactListView = view.findViewById(R.id.contactListView);
        CustomLayoutManager customLayoutManager = new CustomLayoutManager(context);
        // Lays out from the first item at the top rather than filling from the bottom.
        customLayoutManager.setStackFromEnd(false);
        contactListView.setLayoutManager(customLayoutManager);
        // The adapter receives the sorted list built in onCreate.
        ContactListAdapter contactListAdapter = new ContactListAdapter(context, agents);
        contactListAdapter.setOnAgentSelectListener(agent -> {
            if (null != onAgentSelectListener) {
                onAgentSelectListener.onAgentSelect(agent);
                onAgentSelectListener = null;
                dismiss();
            }
        });
        contactListView.setAdapter(contactListAdapter);
        ((EditText) view.findViewById(R.id.searchEditText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 过滤功能
                contactListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LetterSideView letterSideView = view.findViewById(R.id.letterSideView);
        letterSideView.setOnLetterSelectListener(new LetterSideView.OnLetterSelectListener() {
            @Override
            public void onLetterSelected(boolean isValid, String letter) {
                // Scans for the first agent whose spell starts with the touched letter and pins it
                // 1px below the top; for example, with spells "an", "ao", "bo", touching B scrolls
                // to position 2. An invalid touch, or a letter no agent has, does not scroll.
                for (int i = 0; i < agents.size(); i++) {
                    String spell = agents.get(i).getSpell().substring(0, 1).toUpperCase();
                    if (letter.equals(spell) && isValid) {
                        customLayoutManager.scrollToPositionWithOffset(i, 1);
                        break;
                    }
                }
            }

            @Override
            public void onLetterSelected(boolean isValid, String letter, int topMargin) {
                for (int i = 0; i < agents.size(); i++) {
                    String spell = agents.get(i).getSpell().substring(0, 1).toUpperCase();
                    if (letter.equals(spell) && isValid) {
                        customLayoutManager.scrollToPositionWithOffset(i, 1);
                        break;
                    }
                }

                // An invalid letter hides the bubble, which happens when the touch leaves the
                // index.
                if (isValid) {
                    // 显示字母选中效果
                    selectedLetterView.setVisibility(View.VISIBLE);
                    selectedLetterView.setText(letter);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) selectedLetterView.getLayoutParams();
                    layoutParams.topMargin = topMargin;
                    selectedLetterView.setLayoutParams(layoutParams);
                } else {
                    // 隐藏选中效果
                    selectedLetterView.setVisibility(View.GONE);
                }
            }
        });
        contactListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // 分组
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // 18 is multiplied by scaledDensity to convert sp to pixels, so the header text follows
        // the user's font scale; at a scaledDensity of 3 it is 54px.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        // These rectangles are reused on every draw so drawing allocates nothing.
        RectF rectF = new RectF();
        Rect rect = new Rect();
        decoration = new LetterDecoration(new LetterDecoration.GroupCallBack() {
            @Override
            public int getGroupHeight() {
                // Each group header is 40dp tall.
                return DPUtil.dip2px(context, 40);
            }

            @Override
            public String getGroupText(int position) {
                return agents.get(position).getSpell().substring(0, 1).toUpperCase();
            }

            @Override
            public void onGroupDraw(Canvas canvas, View view, int position) {
                // 画背景
                paint.setColor(Color.parseColor("#FAFAFA"));
                // The background fills the header height directly above the first item of the
                // group.
                rectF.set(view.getLeft(), view.getTop() - getGroupHeight(), view.getRight(), view.getTop());
                canvas.drawRect(rectF, paint);
                // 画字母
                paint.setColor(Color.parseColor("#2A2A2A"));
                String letter = agents.get(position).getSpell().substring(0, 1).toUpperCase();
                paint.getTextBounds(letter, 0, letter.length(), rect);
                // The baseline is set to top - (h - textHeight) / 2 to center the letter; with h =
                // 120px and a text height of 40px, the baseline lands at top - 40, so the glyph
                // spans top - 80 to top - 40 with its middle at the header's center, top - 60.
                canvas.drawText(letter,
                        view.getLeft() + DPUtil.dip2px(context, 34),
                        view.getTop() - (getGroupHeight() - rect.height()) / 2.0f,
                        paint);
            }

            @Override
            public void onGroupOverDraw(Canvas canvas, View view, int position, int topOverHeight) {
                // 画背景
                paint.setColor(Color.parseColor("#FAFAFA"));
                // The pinned header starts at the top of the list and moves up by topOverHeight as
                // the next group pushes it off; at 0 it covers 0 to h.
                rectF.set(view.getLeft(), 0 - topOverHeight, view.getRight(), getGroupHeight() - topOverHeight);
                canvas.drawRect(rectF, paint);
                // 画字母
                paint.setColor(Color.parseColor("#2A2A2A"));
                String letter = agents.get(position).getSpell().substring(0, 1).toUpperCase();
                paint.getTextBounds(letter, 0, letter.length(), rect);
                // Centers the letter in the pinned header; with h = 120px and a text height of
                // 40px, the baseline is 80 - topOverHeight.
                canvas.drawText(letter,
                        view.getLeft() + DPUtil.dip2px(context, 34),
                        (getGroupHeight() + rect.height()) / 2.0f - topOverHeight,
                        paint);
                // 让侧边索引表选中当前分组字母
                letterSideView.setSelectedLetter(letter);
            }
        });
        contactListView.addItemDecoration(decoration);
        // Observes with this fragment as lifecycle owner, so updates arrive only while it is
        // active. Each published list replaces the decoration, and the new one reads each header
        // letter from that list, with every element cast to Agent.
        LiveEventBus.get().with("adapter", List.class).observe(this, data -> {
            // Removed first so the old and new decorations do not both draw headers.
            contactListView.removeItemDecoration(decoration);
            decoration = null;
            decoration = new LetterDecoration(new LetterDecoration.GroupCallBack() {
                @Override
                public int getGroupHeight() {
                    return DPUtil.dip2px(context, 40);
                }

                @Override
                public String getGroupText(int position) {
                    return ((Agent) data.get(position)).getSpell().substring(0, 1).toUpperCase();
                }

                @Override
                public void onGroupDraw(Canvas canvas, View view, int position) {
                    // 画背景
                    paint.setColor(Color.parseColor("#FAFAFA"));
                    rectF.set(view.getLeft(), view.getTop() - getGroupHeight(), view.getRight(), view.getTop());
                    canvas.drawRect(rectF, paint);
                    // 画字母
                    paint.setColor(Color.parseColor("#2A2A2A"));
                    String letter = ((Agent) data.get(position)).getSpell().substring(0, 1).toUpperCase();
                    paint.getTextBounds(letter, 0, letter.length(), rect);
                    canvas.drawText(letter,
                            view.getLeft() + DPUtil.dip2px(context, 34),
                            view.getTop() - (getGroupHeight() - rect.height()) / 2.0f,
                            paint);
                }

                @Override
                public void onGroupOverDraw(Canvas canvas, View view, int position,
                                            int topOverHeight) {
                    // 画背景
                    paint.setColor(Color.parseColor("#FAFAFA"));
                    rectF.set(view.getLeft(), 0 - topOverHeight, view.getRight(),
                            getGroupHeight() - topOverHeight);
                    canvas.drawRect(rectF, paint);
                    // 画字母
                    paint.setColor(Color.parseColor("#2A2A2A"));
                    String letter = ((Agent) data.get(position)).getSpell().substring(0, 1).toUpperCase();
                    paint.getTextBounds(letter, 0, letter.length(), rect);
                    canvas.drawText(letter,
                            view.getLeft() + DPUtil.dip2px(context, 34),
                            (getGroupHeight() + rect.height()) / 2.0f - topOverHeight,
                            paint);
                    // 让侧边索引表选中当前分组字母
                    letterSideView.setSelectedLetter(letter);
                }
            });
            // Adding a decoration makes the RecyclerView lay out and redraw, so the new headers
            // appear at once.
            contactListView.addItemDecoration(decoration);
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cleared on every dismissal, whether from selection, the close button or recreation.
        context = null;
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams params = window.getAttributes();
                // A dim amount of 0 keeps the screen behind the full-screen dialog from darkening.
                params.dimAmount = 0;
                window.setAttributes(params);
                // Lets the window draw behind the system bars, so content would reach under the
                // status bar without the margin set below.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }

        // getIdentifier returns 0 when the system has no such dimension, and the title margin then
        // stays as the layout sets it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleContainer.getLayoutParams();
            // Moves the title container down by the status bar height so it is not drawn under the
            // status bar.
            layoutParams.topMargin = statusBarHeight;
            titleContainer.setLayoutParams(layoutParams);
        }
    }

    public interface OnAgentSelectListener {
        void onAgentSelect(Agent agent);
    }

    /**
     * Needs to be called after newInstance and before the user taps, because the listener is not
     * in the arguments and does not survive recreation.
     */
    public void setOnAgentSelectListener(OnAgentSelectListener onAgentSelectListener) {
        this.onAgentSelectListener = onAgentSelectListener;
    }
}
