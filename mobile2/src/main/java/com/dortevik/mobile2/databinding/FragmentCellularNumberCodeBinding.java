/*
 * Keeps typed references to the views of the cellular-number code screen, rooted in a
 * ConstraintLayout. The screen holds labels, a resend button and a verify-by-phone button, a
 * LinearProgressIndicator, and two custom widgets, SixDigitsView and DialpadViewV2. The inflate
 * overloads produce the tree and pass its root to bind. bind looks up all nine children by id in a
 * fixed order and throws a NullPointerException naming the first absent one. Unlike the other
 * screens, this one nests no child bindings, so each field is the found view itself.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.DialpadViewV2;
import com.dortevik.mobile2.widget.SixDigitsView;

public final class FragmentCellularNumberCodeBinding implements ViewBinding {
    /**
     * getRoot returns this. A root that is not a ConstraintLayout fails at bind's cast with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cellularCodeLabel;

    @NonNull
    public final TextView cellularCodeNotGettingLabel;

    @NonNull
    public final LinearLayout notGettingVerificationLayout;

    @NonNull
    public final MaterialButton resendCodeButton;

    /**
     * Held as the concrete SixDigitsView type. bind assigns the found view to that type, so a view
     * of another class under this id fails with ClassCastException, not with the missing-view
     * error.
     */
    @NonNull
    public final SixDigitsView sixDigitsIndicator;

    /**
     * The same typed assignment applies here: the view under verificationDialpadView must be a
     * DialpadViewV2.
     */
    @NonNull
    public final DialpadViewV2 verificationDialpadView;

    @NonNull
    public final LinearProgressIndicator verificationLinearProgressBar;

    @NonNull
    public final MaterialButton verifyByPhoneButton;

    @NonNull
    public final TextView wrongCodeNumberText;

    /**
     * Private. bind is the only path that fills these nine references, and it does so only after
     * all lookups succeed.
     */
    private FragmentCellularNumberCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cellularCodeLabel, @NonNull TextView cellularCodeNotGettingLabel,
            @NonNull LinearLayout notGettingVerificationLayout,
            @NonNull MaterialButton resendCodeButton, @NonNull SixDigitsView sixDigitsIndicator,
            @NonNull DialpadViewV2 verificationDialpadView,
            @NonNull LinearProgressIndicator verificationLinearProgressBar,
            @NonNull MaterialButton verifyByPhoneButton, @NonNull TextView wrongCodeNumberText) {
        this.rootView = rootView;
        this.cellularCodeLabel = cellularCodeLabel;
        this.cellularCodeNotGettingLabel = cellularCodeNotGettingLabel;
        this.notGettingVerificationLayout = notGettingVerificationLayout;
        this.resendCodeButton = resendCodeButton;
        this.sixDigitsIndicator = sixDigitsIndicator;
        this.verificationDialpadView = verificationDialpadView;
        this.verificationLinearProgressBar = verificationLinearProgressBar;
        this.verifyByPhoneButton = verifyByPhoneButton;
        this.wrongCodeNumberText = wrongCodeNumberText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCellularNumberCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent. Layout params and attaching are left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCellularNumberCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps inflate returning the layout's own root, which bind casts. If
        // attachToParent is true, parent must be non-null for the addView that follows.
        View root = inflater.inflate(R.layout.fragment_cellular_number_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCellularNumberCodeBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id for the error below.
        int id;
        // The order sets which id is reported. For example, if the labels and resendCodeButton are
        // found but sixDigitsIndicator is absent, id still holds sixDigitsIndicator's id when the
        // block exits.
        missingId: {
            id = R.id.cellular_code_label;
            TextView cellularCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (cellularCodeLabel == null) {
                break missingId;
            }

            id = R.id.cellular_code_not_getting_label;
            TextView cellularCodeNotGettingLabel = ViewBindings.findChildViewById(rootView, id);
            if (cellularCodeNotGettingLabel == null) {
                break missingId;
            }

            id = R.id.notGettingVerificationLayout;
            LinearLayout notGettingVerificationLayout = ViewBindings.findChildViewById(rootView, id);
            if (notGettingVerificationLayout == null) {
                break missingId;
            }

            id = R.id.resendCodeButton;
            MaterialButton resendCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (resendCodeButton == null) {
                break missingId;
            }

            id = R.id.sixDigitsIndicator;
            SixDigitsView sixDigitsIndicator = ViewBindings.findChildViewById(rootView, id);
            if (sixDigitsIndicator == null) {
                break missingId;
            }

            id = R.id.verificationDialpadView;
            DialpadViewV2 verificationDialpadView = ViewBindings.findChildViewById(rootView, id);
            if (verificationDialpadView == null) {
                break missingId;
            }

            id = R.id.verificationLinearProgressBar;
            LinearProgressIndicator verificationLinearProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (verificationLinearProgressBar == null) {
                break missingId;
            }

            id = R.id.verifyByPhoneButton;
            MaterialButton verifyByPhoneButton = ViewBindings.findChildViewById(rootView, id);
            if (verifyByPhoneButton == null) {
                break missingId;
            }

            id = R.id.wrong_code_number_text;
            TextView wrongCodeNumberText = ViewBindings.findChildViewById(rootView, id);
            if (wrongCodeNumberText == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view. The cast repeats the root-type
            // requirement stated on the field.
            return new FragmentCellularNumberCodeBinding((ConstraintLayout) rootView,
                    cellularCodeLabel, cellularCodeNotGettingLabel, notGettingVerificationLayout,
                    resendCodeButton, sixDigitsIndicator, verificationDialpadView,
                    verificationLinearProgressBar, verifyByPhoneButton, wrongCodeNumberText);
        }
        // getResourceName converts the numeric id of the first missing view into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
