/*
 * Provides an editing surface for a price label. It holds text elements, each a LabelSubView, that
 * can be added, relabelled, removed, selected and dragged, and it saves and restores them as
 * SubLabelItem data. The subViews list mirrors the child views, and find, getLabelData and
 * setBarcodeMaxWidth all work through it. At most one element is selected, in curSelectView, and
 * the listener is told about each change. Dragging moves elements only between editLable() and
 * saveLabel(), and a drag is clamped so the element stays inside the view. getLabelData reads each
 * element's current X and Y, so the saved positions are where the elements were last dropped.
 */
package com.dravivia.printer.universal.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 价签编辑区: 商品属性和自定义文字元素，点击选中、拖动摆放位置；元素位置即打印位置 (点)
 */
public class CustomLabelView extends FrameLayout {

    /**
     * The highlight colour that select gives the chosen element; the previous one is reset to
     * transparent.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#332A7BF6");

    /**
     * Every add also adds the view as a child, and every removal takes it out of both the list and
     * the layout, so the list and the children stay in step.
     */
    private final List<LabelSubView> subViews = new ArrayList<>();
    /**
     * Null when nothing is selected. select() is the only method that changes it.
     */
    private LabelSubView curSelectView;
    private OnItemSelectListener onItemSelectListener;
    private ViewGroup parentScrollView;
    /**
     * False at first, so elements can be selected but not moved until editLable() is called.
     */
    private boolean editable;
    /**
     * Read only in add(), so changing it affects elements created later and leaves existing ones
     * unchanged.
     */
    private int subViewTextSize = 12;
    /**
     * A value of 0 means add() applies no width cap. setBarcodeMaxWidth caps barcode elements that
     * already exist as well as later ones.
     */
    private int barcodeMaxWidth;

    public interface OnItemSelectListener {
        void onItemSelect(LabelSubView selectSubView);

        void onCleanSelected();
    }

    public CustomLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // A tap on empty space clears the selection. Taps on elements do not reach this listener,
        // because DragListener consumes every touch event.
        setOnClickListener(v -> select(null));
    }

    /**
     * The rule used to tell custom text apart from attribute elements: an element counts as custom
     * text exactly when it has no LabelAttr.
     */
    public static boolean isCustomLabel(LabelSubView subView) {
        return subView.getmLabelAttr() == null;
    }

    public void editLable() {
        editable = true;
    }

    /**
     * 结束编辑
     *
     * @return 没有任何元素时为false
     */
    public boolean saveLabel() {
        // Clearing the selection first removes the highlight and fires onCleanSelected before
        // editing ends. The method returns false when the label holds no elements.
        select(null);
        editable = false;
        return !subViews.isEmpty();
    }

    public void setSubViewTextSize(int sp) {
        subViewTextSize = sp;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void setParentScrollView(ViewGroup scrollView) {
        parentScrollView = scrollView;
    }

    public void setBarcodeMaxWidth(int width) {
        barcodeMaxWidth = width;
        for (LabelSubView subView : subViews) {
            if (subView.getmLabelAttr() == LabelAttr.GOOD_BARCODE) {
                subView.setMaxWidth(width);
            }
        }
    }

    /**
     * Replaces every element. Old views are removed from the layout and the list, then each item
     * is added in order, and a null list leaves the label empty. Unlike addLabelItem, this path
     * does not reject duplicate ids.
     */
    public void setLabelData(List<SubLabelItem> items) {
        for (LabelSubView subView : subViews) {
            removeView(subView);
        }
        subViews.clear();
        if (items != null) {
            for (SubLabelItem item : items) {
                LabelSubView subView = add(item);
                // Font size is applied after add(), which creates each view with subViewTextSize,
                // so the saved size overrides the default.
                subView.setFontSize(item.getFontSize());
            }
        }
    }

    public List<SubLabelItem> getLabelData() {
        List<SubLabelItem> items = new ArrayList<>();
        for (LabelSubView subView : subViews) {
            // Only custom text stores its text. Attribute elements store null, because add() takes
            // their title from LabelAttr when they are restored.
            String name = isCustomLabel(subView) ? subView.getText().toString() : null;
            // The float position is cast to int, so x 12.7 is saved as 12; restoring and saving
            // again can move an element by less than one point.
            items.add(new SubLabelItem(subView.getCustomTextTypeId(), name, (int) subView.getX(), (int) subView.getY(), subView.getmFontSize()));
        }
        return items;
    }

    /**
     * @return "添加成功"，或元素已在价签上时的提示
     */
    public String addLabelItem(SubLabelItem item) {
        // An id can be on the label only once. A repeat leaves the label and the selection
        // unchanged and returns the already-added message.
        if (find(item.getId()) != null) {
            return "已添加";
        }
        // A newly added element is selected at once, so the listener can show its settings.
        select(add(item));
        return "添加成功";
    }

    /**
     * Changes the text of any element with this id, attribute ones included; an unknown id does
     * nothing.
     */
    public void editSubLabelItem(int id, String text) {
        LabelSubView subView = find(id);
        if (subView != null) {
            subView.setText(text);
        }
    }

    public boolean removeViewByAttrValue(int id) {
        LabelSubView subView = find(id);
        if (subView == null) {
            return false;
        }
        // Clearing the selection before removal stops curSelectView from pointing at a detached
        // view and tells the listener.
        if (subView == curSelectView) {
            select(null);
        }
        subViews.remove(subView);
        removeView(subView);
        return true;
    }

    /** 只有自定义文字可以修改文字 */
    public boolean isCurSelectViewCanEditTextStr() {
        return curSelectView != null && isCustomLabel(curSelectView);
    }

    public String getCurSelectViewText() {
        return curSelectView == null ? "" : curSelectView.getText().toString();
    }

    public void setCurSelectViewText(String text) {
        if (curSelectView != null) {
            curSelectView.setText(text);
        }
    }

    public void setCurSelectViewTextFontSize(int fontSize) {
        if (curSelectView != null) {
            curSelectView.setFontSize(fontSize);
        }
    }

    /**
     * A linear search that returns the first element with a matching id, or null.
     */
    private LabelSubView find(int id) {
        for (LabelSubView subView : subViews) {
            if (subView.getCustomTextTypeId() == id) {
                return subView;
            }
        }
        return null;
    }

    private LabelSubView add(SubLabelItem item) {
        LabelAttr attr = LabelAttr.of(item.getId());
        // A known attribute shows its own title, and any other id shows the item's name.
        LabelSubView subView = new LabelSubView(getContext(), item.getId(), attr == null ? item.getName() : attr.getTitle(), subViewTextSize);
        if (attr == LabelAttr.GOOD_BARCODE && barcodeMaxWidth > 0) {
            subView.setMaxWidth(barcodeMaxWidth);
        }
        subView.setX(item.getX());
        subView.setY(item.getY());
        // Each element gets its own listener, so the touch-down coordinates of one drag are never
        // shared with another element.
        subView.setOnTouchListener(new DragListener());
        subViews.add(subView);
        // The FrameLayout places each child at its setX and setY offsets, sized to fit its
        // content.
        addView(subView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return subView;
    }

    private void select(LabelSubView subView) {
        // The old highlight is removed before the reference moves, so at most one element is ever
        // highlighted.
        if (curSelectView != null) {
            curSelectView.setBackgroundColor(Color.TRANSPARENT);
        }
        curSelectView = subView;
        if (onItemSelectListener == null) {
            return;
        }
        if (subView == null) {
            onItemSelectListener.onCleanSelected();
        } else {
            subView.setBackgroundColor(SELECTED_COLOR);
            onItemSelectListener.onItemSelect(subView);
        }
    }

    /** 点击选中元素; 编辑时拖动改变位置 (限制在编辑区内) */
    private class DragListener implements OnTouchListener {
        /**
         * The touch-down screen position and the element's position at that moment; each move adds
         * the finger's offset to the start position.
         */
        private float downX, downY, startX, startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the element moves under the finger,
                    // and coordinates relative to the element would change with every move.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getX();
                    startY = v.getY();
                    // An element is selected by touching it, even when editing is off.
                    select((LabelSubView) v);
                    if (parentScrollView != null) {
                        // Stops the surrounding scroll container from taking over the gesture as a
                        // scroll while the element is touched.
                        parentScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (editable) {
                        // The position is clamped to the range 0 to (parent size minus element
                        // size). With a parent width of 400, an element width of 100 and a start x
                        // of 250, moving 80 to the right gives 330, which is clamped to 300. If
                        // the element is wider than the parent, the result is 0.
                        v.setX(Math.max(0, Math.min(getWidth() - v.getWidth(), startX + event.getRawX() - downX)));
                        v.setY(Math.max(0, Math.min(getHeight() - v.getHeight(), startY + event.getRawY() - downY)));
                    }
                    return true;
                // Every other action, including up and cancel, lets the scroll container handle
                // touches again. The event is still consumed, so the view's own click listener
                // does not fire.
                default:
                    if (parentScrollView != null) {
                        parentScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
            }
        }
    }
}
