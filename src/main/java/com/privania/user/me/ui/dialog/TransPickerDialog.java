/*
 * Shows a bottom-sheet dialog holding a close button and a vertical list. Callers chain setAdapter
 * and setOnItemTouchListener to supply the rows and handle taps.
 */
package com.privania.user.me.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privania.user.R;
import com.privania.user.me.adapter.TransPickerAdapter;

public class TransPickerDialog extends BottomDialog {

    RecyclerView mRecyclerView;

    public TransPickerDialog(@NonNull Context context) {
        super(context);
        // The content view has to be set before the findViewById lookups below, because the close
        // button and the list are looked up inside it.
        dialog.setContentView(R.layout.dialog_area_selector);
        setDialogLocation(context, dialog);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public TransPickerDialog setAdapter(TransPickerAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
        return this;
    }

    /**
     * This adds to any listeners already on the list rather than replacing them, so calling it
     * twice leaves both active.
     */
    public TransPickerDialog setOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        mRecyclerView.addOnItemTouchListener(listener);
        return this;
    }
}
