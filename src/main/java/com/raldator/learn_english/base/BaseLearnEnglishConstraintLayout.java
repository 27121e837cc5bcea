/*
 * Base layout that inflates the subclass's layout into itself and binds its views with ButterKnife
 * on construction.
 */
package com.raldator.learn_english.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class BaseLearnEnglishConstraintLayout extends ConstraintLayout {
    public BaseLearnEnglishConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout runs inside the super constructor, before subclass fields are initialized, so
        // it must not depend on them. Binding follows inflation so the views exist.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

}
