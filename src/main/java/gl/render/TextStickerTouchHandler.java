/*
 * Touch handler for one draggable text sticker and its edit dialog, working through the static
 * TextStickerState. textIndexes maps this handler's index to the selected sticker, editable marks
 * whether it may move, and offsetX/offsetY accumulate the drag. A first touch on a hidden
 * container only reveals it, and later touches drag the text and container together. A quick touch
 * that does not move opens a dialog whose confirmed text and palette color are written back to
 * textView.
 */
package gl.render;

import android.animation.Animator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.expression_package.R;
import com.blankj.utilcode.util.KeyboardUtils;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class TextStickerTouchHandler implements View.OnTouchListener {

    /**
     * 文字控制相关变量
     */
    public EditText inputEditText;
    public TextView textView;
    public RecyclerView colorRecyclerView;
    public int currentColorRes = R.color.color_000000_100;
    public TouchState touchState = TouchState.NONE;
    /**
     * Raw screen position of the last event handled; it is updated on every move, so each move
     * applies only the step since the previous one.
     */
    public int touchDownX;
    public int touchDownY;
    /** Where the current touch went down, for telling a tap from a drag. */
    public int startX, startY;
    public long touchDownTime;
    public float deltaY;
    public float deltaX;
    /**
     * Slot of this sticker in TextStickerState's lists; textIndexes.get(index) must equal the
     * Integer tag of textView for touches to be handled.
     */
    public int index;
    public List<Integer> colorList = new ArrayList<>();
    public List<TextView> textViews;
    public ConstraintLayout container;
    public Context context;

    public TextStickerTouchHandler(Context context, TextView textView, List<TextView> textViews, ConstraintLayout container, int index) {
        this.context = context;
        this.textView = textView;
        this.textViews = textViews;
        this.container = container;
        this.index = index;
    }

    public final void showTextEditDialog() {
        // Neither back nor an outside touch dismisses the dialog. It closes only through the sure
        // button, which runs applyText, or the cancel button, which just hides the keyboard.
        AnyLayer.with(context)
                .cancelableOnClickKeyBack(false)
                .cancelableOnTouchOutside(false)
                .backgroundColorRes(R.color.color_000000_40)
                .contentView(R.layout.dialog_text_edit_expression_package)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        inputEditText = layer.getView(R.id.et_dialog);
                        inputEditText.setSelection(0);
                        KeyboardUtils.showSoftInput(inputEditText);

                        colorRecyclerView = layer.getView(R.id.rv_ring_color);
                        // The palette is cleared before it is refilled, so reopening the dialog
                        // does not duplicate entries, and each opening resets the chosen color to
                        // the first entry.
                        colorList.clear();
                        colorList.add(R.color.color_ffffff_100);
                        colorList.add(R.color.color_000000_100);
                        colorList.add(R.color.color_ff0000_100);
                        colorList.add(R.color.color_000dff_100);
                        colorList.add(R.color.color_3ac453_100);
                        colorList.add(R.color.color_ff9e04_100);
                        colorList.add(R.color.color_04d2ff_100);
                        colorList.add(R.color.color_c704ff_100);
                        colorList.add(R.color.color_ff0472_100);
                        colorList.add(R.color.color_ffa2cb_100);
                        currentColorRes = colorList.get(0);
                        ColorAdapter colorAdapter = new ColorAdapter(context, colorList, new ColorAdapter.ColorSelectListener() {
                            @Override
                            public void onColorSelected(int color) {
                                // applyText resolves this value with getColor, so the adapter must
                                // pass a color resource id.
                                currentColorRes = color;
                            }
                        });
                        colorRecyclerView.setAdapter(colorAdapter);
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View v) {
                        return AnimHelper.createAlphaInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createAlphaOutAnim(v);
                    }
                })
                .onClickToDismiss(R.id.tv_sure, this::applyText)
                .onClickToDismiss(R.id.tv_cancel, (layer, v) -> {
                    KeyboardUtils.hideSoftInput(v);
                })
                .show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // (int) getTag() requires an Integer tag on textView. Returning false from
                // ACTION_DOWN means the view gets no further events of that gesture, so the first
                // touch on a hidden container only reveals it and marks the sticker editable.
                if (container.getVisibility() == View.INVISIBLE && TextStickerState.textIndexes.get(index) == (int) textView.getTag()) {
                    container.setVisibility(View.VISIBLE);
                    TextStickerState.editable.set(index, true);
                    return false;
                } else if (TextStickerState.textIndexes.get(index) == (int) textView.getTag() && TextStickerState.editable.get(index)) {
                    touchDownTime = System.currentTimeMillis();
                    // The start point is captured only from NONE, so a repeated down before an up
                    // or cancel keeps the original start.
                    if (touchState == TouchState.NONE) {
                        touchDownX = (int) event.getRawX();
                        touchDownY = (int) event.getRawY();
                        startX = touchDownX;
                        startY = touchDownY;
                        deltaX = 0;
                        deltaY = 0;
                        touchState = TouchState.DOWN;
                    }
                } else {
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (touchState == TouchState.DOWN || touchState == TouchState.MOVE) {
                    touchState = TouchState.MOVE;
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    deltaX = x - touchDownX;
                    deltaY = y - touchDownY;
                    // The new translation is read from textView but applied to the list entry at
                    // textIndexes.get(index); these are the same view when the tag check at
                    // ACTION_DOWN passed.
                    int textX = ((int) deltaX + (int) textView.getTranslationX());
                    int textY = ((int) deltaY + (int) textView.getTranslationY());
                    int containerX = ((int) deltaX + (int) container.getTranslationX());
                    int containerY = ((int) deltaY + (int) container.getTranslationY());

                    textViews.get(TextStickerState.textIndexes.get(index)).setTranslationX(textX);
                    textViews.get(TextStickerState.textIndexes.get(index)).setTranslationY(textY);

                    container.setTranslationX(containerX);
                    container.setTranslationY(containerY);

                    // Moving the reference point makes the next delta incremental. Raw x values of
                    // 100, 110 and 125 give steps of 10 and 15, and offsetX grows by 25 in total.
                    touchDownX = x;
                    touchDownY = y;
                    TextStickerState.offsetX += deltaX;
                    TextStickerState.offsetY += deltaY;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // A tap is an up within 500 ms of the down, less than one pixel from where it began.
                int movedX = (int) event.getRawX() - startX;
                int movedY = (int) event.getRawY() - startY;
                // Raw coordinates are truncated to ints, so a distance below 1.0 means both
                // differences are exactly 0, and any one-pixel move counts as a drag.
                // touchDownTime is set only in the editable branch of ACTION_DOWN.
                if (System.currentTimeMillis() - touchDownTime <= 500 && Math.sqrt(movedX * movedX + movedY * movedY) < 1.0) {
                    // 判定为点击
                    LogUtils.d("sandlanlca", textView.getX(), textView.getY());
                    showTextEditDialog();
                }
                touchState = TouchState.NONE;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // A cancel or a second finger lifting ends the drag; the next down must start a
                // new one.
                touchState = TouchState.NONE;
                break;
        }
        // Every event that reaches here is consumed, including ACTION_MOVE when no drag is in
        // progress.
        return true;
    }

    public enum TouchState {NONE, DOWN, MOVE}


    private void applyText(AnyLayer layer, View v) {
        // 应用文字更改
        String input = inputEditText.getText().toString();
        Log.e("Asobdasf", "showTextEditDialog: " + ("".equals(input)));
        // An empty input restores the placeholder text in white and ignores the color chosen in
        // the palette.
        if ("".equals(input)) {
            textView.setText("点击编辑文字");
            int white = context.getResources().getColor(R.color.color_ffffff_100);
            textView.setTextColor(white);
        } else {
            textView.setText(input);
            int color = context.getResources().getColor(currentColorRes);
            textView.setTextColor(color);

            LogUtils.d("sandlanlca", textView.getX(), textView.getY());
        }
        KeyboardUtils.hideSoftInput(v);
    }

}
