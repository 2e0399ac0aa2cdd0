/*
 * Gives typed access to the bottomsheet_voicemail_player layout: its root ConstraintLayout plus 23
 * child views, including image views, labels, Material buttons, a seek bar and a progress
 * indicator. A caller gets an instance from either inflate overload, which builds the tree and
 * hands it to bind, or from bind directly on a tree it already holds. bind resolves every child
 * before it calls the private constructor. An instance therefore exists only when all 23 views
 * were found, and its final fields never change afterwards.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.AudioImageButton;

public final class BottomsheetVoicemailPlayerBinding implements ViewBinding {
    /**
     * Each public field holds the child that bind found under the R.id of the same name. The
     * declared type is what bind casts to, so the layout element for that id must be that class or
     * a subclass of it.
     */
    @NonNull
    public final ImageView voiceMailPlayerHolderImageView;
    @NonNull
    public final ConstraintLayout voiceMailPlayerNameContainer;
    /**
     * Typed as the app's AudioImageButton widget. Because bind casts to it, the layout must use
     * that widget, or a subclass of it, for this id.
     */
    @NonNull
    public final AudioImageButton voicemailPlayerAudioImageView;
    @NonNull
    public final TextView voicemailPlayerCNameTextView;
    @NonNull
    public final MaterialButton voicemailPlayerCallButton;
    @NonNull
    public final ImageView voicemailPlayerCloseImageView;
    @NonNull
    public final ConstraintLayout voicemailPlayerContainer;
    @NonNull
    public final TextView voicemailPlayerCurrentTimeTextView;
    @NonNull
    public final TextView voicemailPlayerDateTextView;
    @NonNull
    public final MaterialButton voicemailPlayerDeleteButton;
    @NonNull
    public final TextView voicemailPlayerDurationTimeTextView;
    @NonNull
    public final MaterialButton voicemailPlayerMarkButton;
    @NonNull
    public final TextView voicemailPlayerNameTextView;
    /**
     * Despite its name, bind casts this to ConstraintLayout, so code cannot use it as a Button or
     * MaterialButton without a compile error. The playback speed control further down is typed the
     * same way.
     */
    @NonNull
    public final ConstraintLayout voicemailPlayerPlayButton;
    @NonNull
    public final ImageView voicemailPlayerPlayImageView;
    @NonNull
    public final CircularProgressIndicator voicemailPlayerPlayProgressIndicator;
    @NonNull
    public final ConstraintLayout voicemailPlayerPlaybackSpeedButton;
    @NonNull
    public final ImageView voicemailPlayerPlaybackSpeedImageView;
    @NonNull
    public final MaterialButton voicemailPlayerProfileButton;
    @NonNull
    public final SeekBar voicemailPlayerSeekBar;
    /**
     * Kept as a plain View because bind applies no cast to it, so any view type in the layout
     * satisfies this id.
     */
    @NonNull
    public final View voicemailPlayerSeparator;
    @NonNull
    public final MaterialButton voicemailPlayerShareButton;
    @NonNull
    public final ImageView voicemailPlayerTopImageView;
    /**
     * Root of the tree, kept private and exposed only through getRoot. It is the very view bind
     * was given, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Called only from bind, after every lookup returned non-null, so every field is non-null for
     * the life of the binding. The argument order must match the call in bind exactly. Many
     * parameters share a type (five ImageViews, five TextViews, five MaterialButtons and four
     * ConstraintLayouts), so a swapped pair would still compile and quietly bind the wrong views.
     */
    private BottomsheetVoicemailPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView voiceMailPlayerHolderImageView, @NonNull ConstraintLayout voiceMailPlayerNameContainer, @NonNull AudioImageButton voicemailPlayerAudioImageView, @NonNull TextView voicemailPlayerCNameTextView, @NonNull MaterialButton voicemailPlayerCallButton, @NonNull ImageView voicemailPlayerCloseImageView, @NonNull ConstraintLayout voicemailPlayerContainer, @NonNull TextView voicemailPlayerCurrentTimeTextView, @NonNull TextView voicemailPlayerDateTextView, @NonNull MaterialButton voicemailPlayerDeleteButton, @NonNull TextView voicemailPlayerDurationTimeTextView, @NonNull MaterialButton voicemailPlayerMarkButton, @NonNull TextView voicemailPlayerNameTextView, @NonNull ConstraintLayout voicemailPlayerPlayButton, @NonNull ImageView voicemailPlayerPlayImageView, @NonNull CircularProgressIndicator voicemailPlayerPlayProgressIndicator, @NonNull ConstraintLayout voicemailPlayerPlaybackSpeedButton, @NonNull ImageView voicemailPlayerPlaybackSpeedImageView, @NonNull MaterialButton voicemailPlayerProfileButton, @NonNull SeekBar voicemailPlayerSeekBar, @NonNull View voicemailPlayerSeparator, @NonNull MaterialButton voicemailPlayerShareButton, @NonNull ImageView voicemailPlayerTopImageView) {
        this.rootView = rootView;
        this.voiceMailPlayerHolderImageView = voiceMailPlayerHolderImageView;
        this.voiceMailPlayerNameContainer = voiceMailPlayerNameContainer;
        this.voicemailPlayerAudioImageView = voicemailPlayerAudioImageView;
        this.voicemailPlayerCNameTextView = voicemailPlayerCNameTextView;
        this.voicemailPlayerCallButton = voicemailPlayerCallButton;
        this.voicemailPlayerCloseImageView = voicemailPlayerCloseImageView;
        this.voicemailPlayerContainer = voicemailPlayerContainer;
        this.voicemailPlayerCurrentTimeTextView = voicemailPlayerCurrentTimeTextView;
        this.voicemailPlayerDateTextView = voicemailPlayerDateTextView;
        this.voicemailPlayerDeleteButton = voicemailPlayerDeleteButton;
        this.voicemailPlayerDurationTimeTextView = voicemailPlayerDurationTimeTextView;
        this.voicemailPlayerMarkButton = voicemailPlayerMarkButton;
        this.voicemailPlayerNameTextView = voicemailPlayerNameTextView;
        this.voicemailPlayerPlayButton = voicemailPlayerPlayButton;
        this.voicemailPlayerPlayImageView = voicemailPlayerPlayImageView;
        this.voicemailPlayerPlayProgressIndicator = voicemailPlayerPlayProgressIndicator;
        this.voicemailPlayerPlaybackSpeedButton = voicemailPlayerPlaybackSpeedButton;
        this.voicemailPlayerPlaybackSpeedImageView = voicemailPlayerPlaybackSpeedImageView;
        this.voicemailPlayerProfileButton = voicemailPlayerProfileButton;
        this.voicemailPlayerSeekBar = voicemailPlayerSeekBar;
        this.voicemailPlayerSeparator = voicemailPlayerSeparator;
        this.voicemailPlayerShareButton = voicemailPlayerShareButton;
        this.voicemailPlayerTopImageView = voicemailPlayerTopImageView;
    }

    /**
     * Returns the same root instance that bind received. The views held by the fields are children
     * of this root, so it is the view a caller adds or shows.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Overload for inflation with no parent: a null viewGroup means the root gets no parent layout
     * parameters, and nothing is attached.
     */
    @NonNull
    public static BottomsheetVoicemailPlayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is passed as false because with true the inflater returns the parent rather
     * than the inflated root, which bind needs. Attaching is instead done by hand when z is true.
     * In that case viewGroup must be non-null, or addView throws a NullPointerException.
     */
    @NonNull
    public static BottomsheetVoicemailPlayerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(R.layout.bottomsheet_voicemail_player, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Resolves the 23 children in the order of the nested checks, reassigning i before each lookup
     * so that the first null names its own id. Example: if the tree holds every view except
     * voicemailPlayerSeekBar, lookups 1 to 19 succeed and i is set to the seek bar's id. That
     * lookup returns null, control falls through to the throw, and the message ends in
     * id/voicemailPlayerSeekBar. Lookups after a missing view never run, so only the first gap is
     * reported.
     */
    @NonNull
    public static BottomsheetVoicemailPlayerBinding bind(@NonNull View view) {
        int i = R.id.voiceMailPlayerHolderImageView;
        // findChildViewById returns null rather than throwing when no view under the root has this
        // id. A view that is found but has the wrong class fails the cast on this line with
        // ClassCastException.
        ImageView holderImageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (holderImageView != null) {
            i = R.id.voiceMailPlayerNameContainer;
            ConstraintLayout nameContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (nameContainer != null) {
                i = R.id.voicemailPlayerAudioImageView;
                AudioImageButton audioImageView = (AudioImageButton) ViewBindings.findChildViewById(view, i);
                if (audioImageView != null) {
                    i = R.id.voicemailPlayerCNameTextView;
                    TextView cNameTextView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (cNameTextView != null) {
                        i = R.id.voicemailPlayerCallButton;
                        MaterialButton callButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
                        if (callButton != null) {
                            i = R.id.voicemailPlayerCloseImageView;
                            ImageView closeImageView = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (closeImageView != null) {
                                i = R.id.voicemailPlayerContainer;
                                ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                if (container != null) {
                                    i = R.id.voicemailPlayerCurrentTimeTextView;
                                    TextView currentTimeTextView = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (currentTimeTextView != null) {
                                        i = R.id.voicemailPlayerDateTextView;
                                        TextView dateTextView = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (dateTextView != null) {
                                            i = R.id.voicemailPlayerDeleteButton;
                                            MaterialButton deleteButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
                                            if (deleteButton != null) {
                                                i = R.id.voicemailPlayerDurationTimeTextView;
                                                TextView durationTimeTextView = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (durationTimeTextView != null) {
                                                    i = R.id.voicemailPlayerMarkButton;
                                                    MaterialButton markButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
                                                    if (markButton != null) {
                                                        i = R.id.voicemailPlayerNameTextView;
                                                        TextView nameTextView = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (nameTextView != null) {
                                                            i = R.id.voicemailPlayerPlayButton;
                                                            ConstraintLayout playButton = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                            if (playButton != null) {
                                                                i = R.id.voicemailPlayerPlayImageView;
                                                                ImageView playImageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                if (playImageView != null) {
                                                                    i = R.id.voicemailPlayerPlayProgressIndicator;
                                                                    CircularProgressIndicator playProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, i);
                                                                    if (playProgressIndicator != null) {
                                                                        i = R.id.voicemailPlayerPlaybackSpeedButton;
                                                                        ConstraintLayout playbackSpeedButton = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                                        if (playbackSpeedButton != null) {
                                                                            i = R.id.voicemailPlayerPlaybackSpeedImageView;
                                                                            ImageView playbackSpeedImageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                            if (playbackSpeedImageView != null) {
                                                                                i = R.id.voicemailPlayerProfileButton;
                                                                                MaterialButton profileButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
                                                                                if (profileButton != null) {
                                                                                    i = R.id.voicemailPlayerSeekBar;
                                                                                    SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, i);
                                                                                    if (seekBar != null) {
                                                                                        i = R.id.voicemailPlayerSeparator;
                                                                                        View separator = ViewBindings.findChildViewById(view, i);
                                                                                        if (separator != null) {
                                                                                            i = R.id.voicemailPlayerShareButton;
                                                                                            MaterialButton shareButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
                                                                                            if (shareButton != null) {
                                                                                                i = R.id.voicemailPlayerTopImageView;
                                                                                                ImageView topImageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                                if (topImageView != null) {
                                                                                                    // Reached only when all 23 lookups succeeded. The
                                                                                                    // root itself is cast to ConstraintLayout here, so a
                                                                                                    // layout with another root type fails with
                                                                                                    // ClassCastException even though every child was
                                                                                                    // found.
                                                                                                    return new BottomsheetVoicemailPlayerBinding((ConstraintLayout) view, holderImageView, nameContainer, audioImageView, cNameTextView, callButton, closeImageView, container, currentTimeTextView, dateTextView, deleteButton, durationTimeTextView, markButton, nameTextView, playButton, playImageView, playProgressIndicator, playbackSpeedButton, playbackSpeedImageView, profileButton, seekBar, separator, shareButton, topImageView);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from a failed check at any nesting depth. getResourceName turns the int id held
        // in i into its package:type/entry name, which makes the message readable. Callers see a
        // NullPointerException, not a resource exception, for a missing child.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
