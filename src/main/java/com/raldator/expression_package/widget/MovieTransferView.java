/*
 * Shows a horizontal, selectable list of transfer modes. On a tap it stores the chosen mode in the
 * LoadingDialog, rebuilds that dialog's movie effect chain from the current movie source, and
 * restarts the player from the beginning. The adapter is created in onFinishInflate and reads the
 * shared items list. As in the filter list, selectedIndex is set on a tap, and every row is
 * rebound, so only the tapped row shows the check.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.expression_package.R;

import gl.render.EdgeSpacingItemDecoration;
import gl.render.GlUtils;
import gl.render.LoadingDialog;
import gl.render.PlayerListener;
import gl.render.TransferSlot;
import gl.render.MoviePlayer;

import java.util.ArrayList;
import java.util.List;

public class MovieTransferView extends FrameLayout {

    /**
     * Declares no methods. The click handler casts it to LoadingDialog to reach transferMode,
     * player and movie, so the callback set here must be a LoadingDialog.
     */
    public interface TransferCallback {

    }

    public RecyclerView recyclerView;
    public TransferCallback transferCallback;
    public List<TransferSlot> items = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    /**
     * Starts at 0, so the first row is shown checked before any tap.
     */
    public int selectedIndex = 0;

    public MovieTransferView(@NonNull Context context) {
        super(context);
    }

    public MovieTransferView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieTransferView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Setup happens only in onFinishInflate, so the view must be inflated from XML with a
        // recyclerview child.
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                AppCompatImageView ivTransferImg = holder.itemView.findViewById(R.id.transfer_img);
                TextView tvTransferTxt = holder.itemView.findViewById(R.id.transfer_txt);
                ImageView ivTransferCheck = holder.itemView.findViewById(R.id.transfer_check);

                final TransferSlot transferSlot = items.get(position);
                // Set on each bind, because recycled rows keep the visibility of the row they last
                // showed.
                ivTransferCheck.setVisibility(selectedIndex == position ? VISIBLE : GONE);
                ivTransferImg.setImageResource(transferSlot.iconRes);
                tvTransferTxt.setText(transferSlot.label);

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        if (transferCallback != null) {
                            LoadingDialog controller = (LoadingDialog)transferCallback;
                            // The mode must be stored before buildEffectChain, because the chain
                            // is built from controller.transferMode.
                            controller.transferMode = transferSlot.item;
                            MoviePlayer player = controller.player;
                            // The player is stopped and rewound only once it is prepared or
                            // further along. In earlier states it is started without this.
                            if (player.state >= MoviePlayer.STATE_PREPARED) {
                                player.stop();
                                player.seekTo(0);
                            }
                            // The chain is rebuilt from the current movie's source, so
                            // movie must already be set. The new chain replaces it and becomes
                            // the timeline.
                            controller.movie = GlUtils.buildEffectChain(controller.movie.source, controller.transferMode);
                            controller.player.setMovie(controller.movie);
                            // Each tap creates a new PlayerListener bound to the controller and
                            // replaces the previous one.
                            controller.player.listener = new PlayerListener(controller);
                            // Start comes last, after the new movie and listener are in place.
                            controller.player.start();
                        }
                        // Rebinds all rows so the check mark moves, even when no callback is set.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches the row itself.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_expression_package, parent, false)) {
                };
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Reuses the filter menu's spacing dimension.
        recyclerView.addItemDecoration(new EdgeSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.filter_menu_item_space)));
    }

    public void setItemList(List<TransferSlot> items) {
        // A null list is ignored. selectedIndex is kept, so it can point past a shorter new list,
        // and then no row is checked.
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
        // Null until onFinishInflate. Items copied earlier appear once the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setTransferCallback(TransferCallback transferCallback) {
        this.transferCallback = transferCallback;
    }
}
