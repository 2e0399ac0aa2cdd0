/*
 * Builds the emergency screen. It inflates the layout and turns the trailing part of a two-part
 * string into a link that opens a URL from resources in an external activity. It also fills a
 * version label once the activity exists. onCreateView keeps the version TextView in a field so
 * that onActivityCreated can set its text later.
 */
package com.dortevik.mobile.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.mobile.R;

public class EmergencyFragment extends Fragment {

    private TextView mVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency, container, false);
        mVersion = view.findViewById(R.id.login_version);
        TextView emergencyLink = view.findViewById(R.id.emergency_link);

        String clickableText = getString(R.string.emergency_clickable_text);
        String basicText = getString(R.string.emergency_basic_text);

        // For example, a 10-character basic text plus a 5-character clickable text gives a
        // 15-character string, and the span below covers index 10 up to 15.
        SpannableString str = new SpannableString(basicText + clickableText);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour set by the default drawing but drops its underline.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                websiteIntent.setData(Uri.parse(getString(R.string.emergency_link)));
                SystemUtils.startExternalActivity(getActivity(), websiteIntent);
            }
        };

        // the clickable part follows the basic text
        str.setSpan(clickableSpan, basicText.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        emergencyLink.setText(str);
        // LinkMovementMethod is what routes taps to the span's onClick, and the transparent
        // highlight hides the selection colour on tap.
        emergencyLink.setMovementMethod(LinkMovementMethod.getInstance());
        emergencyLink.setHighlightColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mVersion.setText(SystemUtils.getVersion(getActivity()));
    }
}
