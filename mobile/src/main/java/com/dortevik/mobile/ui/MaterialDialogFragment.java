/*
 * A DialogFragment around an AppCompat AlertDialog whose title, message, button labels and
 * single-choice items travel in the argument Bundle, while the custom view and listeners are set
 * directly on the instance. The static factories fill the Bundle and call the setters before the
 * fragment is attached, so updateDialog returns early each time and the dialog is actually built
 * in onCreateDialog, when an activity exists. Because the view and listeners are not kept when the
 * framework recreates the fragment, onSaveInstanceState records whether they existed, and onStart
 * then dismisses the restored dialog. Button clicks reach OnClickDialogListener, and both dismiss
 * and cancel notify OnDialogDismissListener.
 */
package com.dortevik.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.mobile.R;

public class MaterialDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	// Constants
    public static final String EXTRA_TITLE_ARG = "dialog_title";
    public static final String EXTRA_MESSAGE_ARG = "dialog_message";
    public static final String EXTRA_POSITIVE_BTN_ARG = "dialog_pos_btn";
    public static final String EXTRA_NEGATIVE_BTN_ARG = "dialog_neg_btn";
    public static final String EXTRA_DIALOG_HEIGHT = "dialog_height";
    public static final String EXTRA_SINGLE_CHOICE_ITEMS = "dialog_single_choice_items";
    public static final String EXTRA_SINGLE_CHOICE_CHECKED_ITEM = "dialog_single_choice_checked_item";
    /**
     * Index of the row preselected by the single-choice factories that take no checked index.
     */
    private static final int DEFAULT_SINGLE_CHOICE_ITEM = 0;
    public static final String KEY_HAS_LISTENER = "has_listener";
    public static final String KEY_HAS_CUSTOM_VIEW = "has_custom_view";

    // Fields
	private String mTitle;
	private String mMessage;
	private String mPositiveBtn;
	private String mNegativeBtn;
	private View mCustomView;
	private int mSingleChoiceCheckedItem;
	private String[] mSingleChoiceItems;
	private OnClickDialogListener mClickListener;
	private OnSingleItemSelectListener mItemSelectedListener;
	private OnDialogDismissListener mDismissListener;
	private AlertDialog mDialog;
	/**
	 * Set only when restoring from saved state with a listener or custom view that could not be
	 * restored; onStart then closes the dialog.
	 */
	private boolean mIsNeedDismiss;
	private boolean mEnableSoftInputMode;

	// Constructors & LifeCycle
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// A non-null Bundle means the framework recreated the fragment, so values set through the
		// setters are gone.
		if (savedInstanceState != null) {
			mIsNeedDismiss = savedInstanceState.getBoolean(KEY_HAS_LISTENER) ||
					savedInstanceState.getBoolean(KEY_HAS_CUSTOM_VIEW);
		}
		// Re-reads the arguments now that an activity is attached, so updateDialog can create
		// mDialog; before this call it is still null.
		initFields(getArguments());
		return mDialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only presence flags are saved; the listener and view objects cannot be put in a Bundle.
		outState.putBoolean(KEY_HAS_LISTENER, mClickListener != null);
		outState.putBoolean(KEY_HAS_CUSTOM_VIEW, mCustomView != null);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Applies at once if already attached; otherwise updateDialog returns early and
		// onCreateDialog repeats this.
		initFields(args);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mIsNeedDismiss) {
			try {
				// Allows state loss because the activity may already have saved its state; a
				// failure is logged and the rest of onStart is skipped.
				dismissAllowingStateLoss();
			} catch (IllegalStateException e) {
				ASLog.e("MaterialDialogFragment: Unable to dismiss the dialog: " + e.getMessage());
			}
			return;
		}
		Window window = getDialog().getWindow();
		if (mEnableSoftInputMode && window != null) {
			// ADJUST_PAN is applied only if setSoftInputMode(true) was called.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	public void show(FragmentManager fragmentManager) {
		show(fragmentManager, "MaterialDialogFragment");
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
			// Force the immediate execution of the operation
			manager.executePendingTransactions();
		} catch (IllegalStateException e) {
			ASLog.e("Please check Activity state before showing the fragment: " + e.getMessage());
		}
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Stays -1 when showing fails; otherwise it holds the back stack id that super.show
		// returns.
		int res = -1;
		try {
			res = super.show(transaction, tag);
		} catch (IllegalStateException e) {
			ASLog.e("Please check Activity state before showing the fragment: " + e.getMessage());
		}
		return res;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mDismissListener != null) {
			mDismissListener.onDismiss(this);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mDismissListener != null) {
			mDismissListener.onDismiss(this);
		}
	}

	// DialogInterface.OnClickListener
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only positive and negative buttons are reported; any other value is ignored.
		switch (which) {
			case Dialog.BUTTON_POSITIVE:
				if (mClickListener != null) {
					mClickListener.onDialogPositiveClick(this);
				}
				break;
			case Dialog.BUTTON_NEGATIVE:
				if (mClickListener != null) {
					mClickListener.onDialogNegativeClick(this);
				}
				break;
			default:
				break;
		}
		
	}

	// Methods
	public void setOnClickListener(OnClickDialogListener clickListener) {
		mClickListener = clickListener;
	}

	public void setOnItemSelectedListener(OnSingleItemSelectListener itemSelectedListener) {
		mItemSelectedListener = itemSelectedListener;
	}

	public void setOnDismissListener(OnDialogDismissListener dismissListener) {
		mDismissListener = dismissListener;
	}

	public void setView(View view) {
		// Called from createDialog before attachment, where updateDialog returns early; the view
		// is then applied in onCreateDialog.
		mCustomView = view;
		updateDialog();
	}

	private void initFields(Bundle options) {
		if (options != null) {
			mTitle = options.getString(EXTRA_TITLE_ARG);
			mMessage = options.getString(EXTRA_MESSAGE_ARG);
			mPositiveBtn = options.getString(EXTRA_POSITIVE_BTN_ARG);
			mNegativeBtn = options.getString(EXTRA_NEGATIVE_BTN_ARG);
			mSingleChoiceItems = options.getStringArray(EXTRA_SINGLE_CHOICE_ITEMS);
			// Defaults to 0, the first row, when the key is absent.
			mSingleChoiceCheckedItem = options.getInt(EXTRA_SINGLE_CHOICE_CHECKED_ITEM);
			updateDialog();
		}
	}

	private void updateDialog() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		// The dialog is built once, and single-choice items are only read here; later calls change
		// only title, message, buttons and view.
		if (mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			if (mSingleChoiceItems != null) {
				builder.setSingleChoiceItems(mSingleChoiceItems, mSingleChoiceCheckedItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onItemSelected(dialog, which);
					}
				});
			}
			mDialog = builder.create();
		}
		// Null or empty values are skipped, so an earlier title or message cannot be cleared this
		// way.
		if (!TextUtils.isEmpty(mTitle)) {
			mDialog.setTitle(mTitle);
		}
		if (!TextUtils.isEmpty(mMessage)) {
			mDialog.setMessage(mMessage);
		}
        if (!TextUtils.isEmpty(mPositiveBtn)) {
            mDialog.setButton(Dialog.BUTTON_POSITIVE, mPositiveBtn, this);
            if (mClickListener != null) {
                // After the dialog is shown, the positive button's own click handler is replaced,
                // so a tap goes straight to the listener without the AlertDialog closing itself;
                // the caller decides when to dismiss.
                mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button b = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mClickListener.onDialogPositiveClick(MaterialDialogFragment.this);
                            }
                        });
                    }
                });
            }
        }
		if (!TextUtils.isEmpty(mNegativeBtn)) {
			mDialog.setButton(Dialog.BUTTON_NEGATIVE, mNegativeBtn, this);
		}
		if (mCustomView != null) {
			mDialog.setView(mCustomView);
		}
	}

	private void onItemSelected(DialogInterface dialog, int which) {
		// Without an item listener a tap only moves the check mark and the dialog stays open; with
		// one it closes first and then reports the chosen text, indexed by which.
		if (mItemSelectedListener != null && mSingleChoiceItems != null) {
			dialog.dismiss();
			String selectedItem = mSingleChoiceItems[which];
			mItemSelectedListener.onSingleItemSelected(selectedItem);
		}
	}

	public void setSoftInputMode(boolean enable) {
		mEnableSoftInputMode = enable;
	}

	@Override
	public void dismiss() {
		// Does nothing when the fragment is not attached to a FragmentManager, for example before
		// show.
		if(getFragmentManager() != null)
			super.dismiss();
	}

	// Builders
	public static MaterialDialogFragment createDialog(String title, String message, String pos, String neg, View view, OnClickDialogListener listener) {
		return createDialog(title, message, pos, neg, view, 0, listener);
	}

	public static MaterialDialogFragment createDialog(String title, String message, String pos, String neg, View view, int height, OnClickDialogListener listener) {
		return createDialog(title, message, pos, neg, view, height, null, 0, listener, null);
	}

	/**
	 * Every factory ends here. For example, createDialog(msg, "OK", "Cancel") passes a null title,
	 * view and listeners, height 0, no items and checked index 0.
	 */
	public static MaterialDialogFragment createDialog(String title, String message, String pos, String neg, View view, int height, String[] items, int checkedItem, OnClickDialogListener clickListener, OnSingleItemSelectListener itemSelectedListener) {
		MaterialDialogFragment df = new MaterialDialogFragment();
        Bundle options = new Bundle();
        options.putString(EXTRA_TITLE_ARG, title);
        options.putString(EXTRA_MESSAGE_ARG, message);
        options.putString(EXTRA_POSITIVE_BTN_ARG, pos);
        options.putString(EXTRA_NEGATIVE_BTN_ARG, neg);
        options.putInt(EXTRA_DIALOG_HEIGHT, height);
        options.putStringArray(EXTRA_SINGLE_CHOICE_ITEMS, items);
        options.putInt(EXTRA_SINGLE_CHOICE_CHECKED_ITEM, checkedItem);
        // Arguments go in first, then the view and listeners; none of these calls builds the
        // dialog yet, since no activity is attached.
        df.setArguments(options);
        df.setView(view);
        df.setOnClickListener(clickListener);
        df.setOnItemSelectedListener(itemSelectedListener);
        return df;
	}

	public static MaterialDialogFragment createDialog(String title, String message, String pos, String neg, OnClickDialogListener listener) {
		return createDialog(title, message, pos, neg, null, listener);
	}

	public static MaterialDialogFragment createDialog(String message, String pos, String neg) {
		return createDialog(null, message, pos, neg, null, null);
	}

    public static MaterialDialogFragment createProgressDialog(Context context, String title, String message) {
        return createProgressDialog(context, title, message, 0);
    }

    /**
     * A color of 0 keeps the progress bar's default color. An empty title or message hides that
     * view. The dialog has no buttons and cannot be cancelled, so only dismiss closes it.
     */
    public static MaterialDialogFragment createProgressDialog(Context context, String title, String message, int color) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout dialogContainer = new LinearLayout(context);
        // The throwaway LinearLayout only supplies layout parameters; the layout is not attached
        // to it.
        View dialogLayout = inflater.inflate(R.layout.dialog_progress, dialogContainer, false);

        TextView titleView = (TextView) dialogLayout.findViewById(R.id.title);
        MaterialProgressBar progressBar = (MaterialProgressBar) dialogLayout.findViewById(R.id.progress_bar);
        if (color != 0) {
            progressBar.setBarColor(color);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        TextView messageView = (TextView) dialogLayout.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }


        MaterialDialogFragment dialog = createDialog(null, null, null, null, dialogLayout, null);
        dialog.setCancelable(false);
        return dialog;
    }

    public static MaterialDialogFragment createErrorDialog(Context context, String title, String message, String cause, String okText) {
        return createErrorDialog(context, title, message, cause, okText, null, null);
    }

    public static MaterialDialogFragment createErrorDialog(Context context, String title, String message, String cause, String okText, String cancelText, OnClickDialogListener listener) {
		View view = null;
		// The expandable cause section is added only for a non-empty cause; otherwise the dialog
		// has no custom view.
		if (!TextUtils.isEmpty(cause)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout dialogContainer = new LinearLayout(context);
            view = inflater.inflate(R.layout.layout_cause, dialogContainer, false);
            final TextView causeTitle = (TextView) view.findViewById(R.id.cause_title);
            final TextView causeDescription = (TextView) view.findViewById(R.id.cause_description);
            final Drawable collapsDrawable = ContextCompat.getDrawable(context, R.drawable.ic_expand_less_black_18dp);
            final Drawable expandDrawable = ContextCompat.getDrawable(context, R.drawable.ic_expand_more_black_18dp);
            causeDescription.setText(cause);
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: if the description is GONE, expand is true, so it becomes visible
                    // and the title shows the collapse icon; the next tap reverses both.
                    boolean expand = causeDescription.getVisibility() == View.GONE;
                    causeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, expand ? collapsDrawable : expandDrawable, null);
                    causeDescription.setVisibility(expand ? View.VISIBLE : View.GONE);
                }
            };
            causeTitle.setOnClickListener(l);
            causeDescription.setOnClickListener(l);
        }

        return createDialog(title, message, okText, cancelText, view, 0, listener);
    }

	public static MaterialDialogFragment createSingleChoiceDialog(Context context, String title, String[] items, final OnItemDialogClickListener listener) {
		ListView lv = new ListView(context);
		// The ListView is passed as the custom view before its adapter is set; the same instance
		// is filled below.
		final MaterialDialogFragment dialog = createDialog(title, null, null, null, lv, null);
		lv.setAdapter(new ArrayAdapter<>(context, android.R.layout.select_dialog_item, items));
		// Item taps report their position but do not close the dialog, and it cannot be cancelled,
		// so the listener has to dismiss it.
		if (listener != null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onDialogItemClicked(dialog, position);
                }
            });
        }
		dialog.setCancelable(false);
		return dialog;
	}
	
	public static MaterialDialogFragment createSingleChoiceDialog(String title, String pos, String[] items, OnClickDialogListener listener) {
		// The first row starts checked; a row tap only moves the check, since there is no item
		// listener, and the positive button reports through the click listener.
		return createDialog(title, null, pos, null, null, 0, items, DEFAULT_SINGLE_CHOICE_ITEM, listener, null);
	}
	
	public static MaterialDialogFragment createSingleChoiceDialog(String title, String[] items, OnSingleItemSelectListener listener) {
		// No buttons; tapping a row closes the dialog and passes the row's text to the listener.
		return createDialog(title, null, null, null, null, 0, items, DEFAULT_SINGLE_CHOICE_ITEM, null, listener);
	}

	public static MaterialDialogFragment createSingleChoiceDialog(String title, String[] items, int checkedItems, String negText, OnSingleItemSelectListener listener) {
		// Preselects the row at checkedItems and adds a negative button labelled negText; with no
		// click listener it only closes the dialog.
		return createDialog(title, null, null, negText, null, 0, items, checkedItems, null, listener);
	}

	// Listeners
	public interface OnDialogDismissListener {
		void onDismiss(DialogFragment dialog);
	}

	public interface OnClickDialogListener {
		/**
		 * Positive taps arrive here from the replaced button handler in updateDialog, which does
		 * not close the dialog.
		 */
		void onDialogPositiveClick(DialogFragment dialog);
		void onDialogNegativeClick(DialogFragment dialog);
	}

	public interface OnItemDialogClickListener {
		void onDialogItemClicked(DialogFragment dialog, int item);
	}

	public interface OnSingleItemSelectListener {
		void onSingleItemSelected(String selectedItem);
	}
}
