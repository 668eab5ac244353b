/*
 * Gives dialog fragments a shared setup. The subclass's layout is inflated into the protected root
 * field, and initViews() runs once the view exists, so subclasses can look up their views through
 * root there.
 */
package com.syrovik.androidsdk.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that inflates getLayoutId() into root and then builds its views.
 */
public abstract class BaseDialog extends DialogFragment {
    protected View root;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void initViews() {
    }
}
