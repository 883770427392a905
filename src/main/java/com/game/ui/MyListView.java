/*
 * A scrollable-style list widget that stacks MyListItem rows top to bottom at a fixed row height
 * and tracks one selected row. setItems must run after setStyle, because it reads the style's
 * selection drawable to pad the preferred width, and it sets the preferred height to the row count
 * times itemHeight. A touch maps its y coordinate to a row index, then fires a ChangeEvent that
 * can veto the new selection. Drawing walks the rows from the top edge down and skips rows outside
 * the optional culling rectangle.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Cullable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pools;

/**
 * 自定义的更加通用的;支持赋值给任何类型数据的的ListView
 **/
public class MyListView extends Widget implements Cullable {
    private List.ListStyle style;
    private MyListItem[] items;
    private int selectedIndex;//选中的元素
    private float prefWidth, prefHeight;
    /**
     * Row height shared by hit-testing in touchDown, layout in setItems and placement in draw.
     */
    private float itemHeight;
    /**
     * When null, draw places and draws every row.
     */
    private Rectangle cullingArea;

    public MyListView(MyListItem[] items, List.ListStyle style, float itemHeight) {
        this.itemHeight = itemHeight;
        setStyle(style);
        setItems(items);
        setWidth(getPrefWidth());
        setHeight(getPrefHeight());
        addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the left button is accepted for the first pointer; other pointers pass
                // whatever button they report.
                if (pointer == 0 && button != 0) return false;
                MyListView.this.touchDown(y);
                return true;
            }
        });
        this.items = items;
        this.itemHeight = itemHeight;
    }

    void touchDown(float y) {
        int oldIndex = selectedIndex;
        // Rows are counted down from the top edge: with height 300 and itemHeight 30, a touch at y
        // 250 gives (300-250)/30 = 1, the second row.
        selectedIndex = (int) ((getHeight() - y) / itemHeight);
        selectedIndex = Math.max(0, selectedIndex);
        // With an empty array this clamps to -1, which getSelection treats as no selection.
        selectedIndex = Math.min(items.length - 1, selectedIndex);
        ChangeListener.ChangeEvent event = Pools.obtain(ChangeListener.ChangeEvent.class);
        // fire returns true when a listener cancels the event, so the previous index is restored.
        if (fire(event)) selectedIndex = oldIndex;
        Pools.free(event);

    }

    public void setStyle(List.ListStyle style) {
        if (style == null) throw new IllegalArgumentException("style cannot be null.");
        this.style = style;
        // Re-running setItems recomputes the preferred width from the new selection drawable's
        // side widths.
        if (items != null) {
            setItems(items);
        } else invalidateHierarchy();
    }

    public List.ListStyle getStyle() {
        return style;
    }


    public void draw(SpriteBatch batch, float parentAlpha) {
        float y = getY(), height = getHeight();
        float itemY = height;
        for (int i = 0; i < items.length; i++) {
            // A row is skipped if its bottom lies above the top of the culling area or its top
            // lies below its bottom.
            if (cullingArea != null && (itemY - itemHeight > cullingArea.y + cullingArea.height || itemY < cullingArea.y)) {
                // Rows only move down from here, so once one is below the culling area the rest
                // are too and the loop stops.
                if (itemY < cullingArea.y) break;
                itemY -= itemHeight;
                continue;
            }
            items[i].setY(y + itemY - 20);
            items[i].draw(batch, parentAlpha);
            itemY -= itemHeight;
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float y = getY(), height = getHeight();
        float itemY = height;
        for (int i = 0; i < items.length; i++) {
            if (cullingArea != null && (itemY - itemHeight > cullingArea.y + cullingArea.height || itemY < cullingArea.y)) {
                if (itemY < cullingArea.y) break;
                itemY -= itemHeight;
                continue;
            }
            items[i].setY(y + itemY - 20);
            items[i].draw(batch, parentAlpha);
            itemY -= itemHeight;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= items.length)
            throw new GdxRuntimeException("index must be >= 0 and < " + items.length + ": " + index);
        selectedIndex = index;
    }

    public MyListItem getSelection() {
        // Returns null both for an empty list and after setSelection found no match.
        if (items.length == 0 || selectedIndex < 0) return null;
        return items[selectedIndex];
    }

    /**
     * Sets the selection to the index of the first occurrence of the specified item.
     */
    public int setSelection(String item) {
        // Matches by item name and leaves -1 when nothing matches.
        selectedIndex = -1;
        for (int i = 0, n = items.length; i < n; i++) {
            if (item.equals(items[i].getName())) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }


    /**
     * 传入的数组必须是 MyListItem[]
     */
    public void setItems(Object[] items) {
        if (items == null) throw new IllegalArgumentException("items cannot be null.");
        // Any array that is not a MyListItem[] fails this cast with a ClassCastException.
        this.items = (MyListItem[]) items;

        Drawable selectedDrawable = style.selection;

        prefWidth = 0;
        for (int i = 0; i < this.items.length; i++) {
            prefWidth = Math.max(this.items[i].getWidth(), prefWidth);
        }
        // The preferred width is the widest item plus the selection drawable's left and right
        // widths; style must already be set.
        prefWidth += selectedDrawable.getLeftWidth() + selectedDrawable.getRightWidth();
        prefHeight = this.items.length * itemHeight;

        invalidateHierarchy();

    }

    public MyListItem[] getItems() {
        return items;
    }

    public float getPrefWidth() {
        return prefWidth;
    }

    public float getPrefHeight() {
        return prefHeight;
    }

    public void setCullingArea(Rectangle cullingArea) {
        this.cullingArea = cullingArea;
    }
}
