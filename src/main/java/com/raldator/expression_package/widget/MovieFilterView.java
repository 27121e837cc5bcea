/*
 * Shows a horizontal, selectable list of filter entries, each with an icon, a label and a check
 * mark, and on a tap sets a matching GL filter on the renderer held by the callback. The adapter
 * is built in onFinishInflate, and setItemList fills the shared items list, which the adapter
 * reads on each bind. selectedIndex is shared by binding and clicks: a tap stores the row's
 * position and then rebinds every row, so the check mark shows on that row only.
 */
package com.raldator.expression_package.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.expression_package.R;

import gl.render.EdgeSpacingItemDecoration;
import gl.render.ItemSlot;
import gl.render.KuwaharaFilter;
import gl.render.PresetFilter;
import gl.render.BaseRenderer;
import gl.render.LoadingDialog;
import gl.render.SnowFilter;
import gl.render.GlFilter;
import gl.render.CameoFilter;
import gl.render.GrayFilter;

import java.util.ArrayList;
import java.util.List;

public class MovieFilterView extends FrameLayout {

    /**
     * Declares no methods. The click handler casts the instance to LoadingDialog to reach its
     * renderer, so whatever is passed to setFilterCallback must be a LoadingDialog, or the cast
     * throws ClassCastException on the first tap.
     */
    public interface FilterCallback {
    }

    public RecyclerView recyclerView;
    public FilterCallback filterCallback;
    /**
     * Owned by this view. setItemList copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    public List<ItemSlot> items = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    /**
     * Starts at 0, so the first row shows the check mark before any tap, although this view has
     * set no filter yet.
     */
    public int selectedIndex = 0;

    public MovieFilterView(@NonNull Context context) {
        super(context);
    }

    public MovieFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The adapter and list setup happen only here, so the view works only when inflated from
        // XML with a child whose id is recyclerview.
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView ivFilterImg = holder.itemView.findViewById(R.id.filter_img);
                TextView tvFilterTxt = holder.itemView.findViewById(R.id.filter_txt);
                ImageView ivFilterCheck = holder.itemView.findViewById(R.id.filter_check);

                ItemSlot itemSlot = items.get(position);
                ivFilterImg.setImageResource(itemSlot.iconRes);
                tvFilterTxt.setText(itemSlot.label);
                // Visibility is set on every bind, because recycled rows keep the state of the row
                // they last showed.
                ivFilterCheck.setVisibility(selectedIndex == position ? VISIBLE : GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time becomes the selection.
                        selectedIndex = position;
                        if (filterCallback != null) {
                            BaseRenderer renderer = ((LoadingDialog) filterCallback).renderer;
                            GlFilter filter;
                            // Maps the item's enum ordinal to a filter. For example, ordinal 2
                            // gives a GrayFilter, and ordinal 3 gives a KuwaharaFilter built with
                            // 3. Ordinal 0 and any ordinal above 9 give null, which is still
                            // passed to setFilter.
                            switch (itemSlot.item.ordinal()) {
                                case 1:
                                    filter = new CameoFilter();
                                    break;
                                case 2:
                                    filter = new GrayFilter();
                                    break;
                                case 3:
                                    filter = new KuwaharaFilter(3);
                                    break;
                                case 4:
                                    filter = new SnowFilter();
                                    break;
                                case 5:
                                    filter = new PresetFilter(PresetFilter.Preset.BEAUTY);
                                    break;
                                case 6:
                                    filter = new PresetFilter(PresetFilter.Preset.BRILLIANCE);
                                    break;
                                case 7:
                                    filter = new PresetFilter(PresetFilter.Preset.RETRO);
                                    break;
                                case 8:
                                    filter = new PresetFilter(PresetFilter.Preset.SKIN);
                                    break;
                                case 9:
                                    filter = new PresetFilter(PresetFilter.Preset.WHITE_CAT2);
                                    break;
                                default:
                                    filter = null;
                                    break;
                            }
                            renderer.setFilter(filter);
                        }
                        // Runs even when no callback is set, so the check mark moves even though
                        // no filter was applied.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_expression_package, parent, false)) {
                };
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds spacing taken from the filter_menu_item_space dimension resource.
        recyclerView.addItemDecoration(new EdgeSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.filter_menu_item_space)));
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    public void setItemList(List<ItemSlot> items) {
        // A null list is ignored and keeps the current items. An empty list clears them.
        // selectedIndex is not reset, so if it falls beyond the new list, no row shows a check.
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
        // The adapter is still null before onFinishInflate. The copied items are shown once the
        // adapter is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
