/*
 * Builds one radio button per FilterType at runtime inside the sheet's radio group, then reports a
 * checked change to the parent fragment. Each button's tag holds its enum value, which is how the
 * listener maps the checked view id back to a filter.
 */
package com.syrovik.androidsdk.fileselector.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.syrovik.androidsdk.R;

/**
 * Lists the sort orders with the current one ("ARG_SELECTED_FILTER") checked; a pick goes to the
 * parent fragment and closes the sheet.
 */
public class FilterBottomSheet extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bottom_sheet_filter, container, false);
        RadioGroup group = root.findViewById(R.id.rg_filter);
        // Missing arguments or a missing saved filter leave selected null, so no button starts
        // checked.
        FilterType selected = getArguments() == null ? null : (FilterType) getArguments().getSerializable("ARG_SELECTED_FILTER");
        for (FilterType filter : FilterType.values()) {
            RadioButton button = new RadioButton(getContext());
            // Generated ids keep the buttons distinct, so the RadioGroup can keep only one checked
            // and report which one.
            button.setId(View.generateViewId());
            button.setText(filter.getNameRes());
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(filter.getIconRes(), 0, 0, 0);
            button.setTag(filter);
            group.addView(button);
            // The preselected button is checked before the listener is set below, so it does not
            // count as a pick and close the sheet.
            if (filter == selected) {
                button.setChecked(true);
            }
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            FilterType filter = (FilterType) radioGroup.findViewById(checkedId).getTag();
            // Picks go only to a parent that implements OnFilterSelectedListener. Otherwise the
            // pick is dropped, but the sheet still closes.
            if (getParentFragment() instanceof OnFilterSelectedListener) {
                ((OnFilterSelectedListener) getParentFragment()).onFilterSelected(filter);
            }
            dismiss();
        });
        return root;
    }
}
